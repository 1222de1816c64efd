/**
 * Base of the context chain and holder of shared statics: instance and secondary are built during
 * class initialization by ContextFactory.create, each from a ClassRegistry made with -31 and a
 * string from decodeXor. The constructor ignores its argument. The methods in ClassRegistry,
 * ClassLoaderHelper and StringUtil read the public flags value once at entry, and a nonzero value
 * cuts their loops short or changes which branches run.
 */
class RootContext {
	static RootContext instance;
	static RootContext secondary;
    static int counter;
    public static int flags;

    RootContext(final int value) {
    }

    static {
        RootContext.instance = ContextFactory.create(decodeXor(toXorChars("")), true, new ClassRegistry(-31));
        RootContext.secondary = ContextFactory.create(decodeXor(toXorChars("")), true, new ClassRegistry(-31));
    }
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x8;
        }
        return charArray;
    }
    // Reverses the position-dependent XOR applied to the embedded strings.
    private static String decodeXor(final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 12;
                    break;
                }
                case 1: {
                    key = 115;
                    break;
                }
                case 2: {
                    key = 119;
                    break;
                }
                case 3: {
                    key = 114;
                    break;
                }
                default: {
                    key = 8;
                    break;
                }
            }
            array[i] ^= key;
        }
        return new String(array).intern();
    }
}
