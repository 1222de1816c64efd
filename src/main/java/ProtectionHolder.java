/**
 * A ByteCache with an added untyped protectionDomain field, passed to ClassRegistry.initialize.
 */
class ProtectionHolder extends ByteCache {
	Object protectionDomain;

    ProtectionHolder(final int value) {
        super(value);
    }
}
