/**
 * Context layer adding bytesByName, a Hashtable from class name to stored byte arrays.
 */
class ByteCache extends ClassBytesState {
	Object bytesByName;

    ByteCache(final int value) {
        super(value);
    }
}
