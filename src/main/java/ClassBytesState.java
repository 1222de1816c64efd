/*
 * Adds the root field to the context chain, plus a static storeBytes that files a byte array under
 * a name in a ByteCache context's bytesByName table. ClassLoaderHelper.loadClass later removes
 * that entry and defines a class from it. The class initializers fill a 64-entry character table
 * with the Base64 alphabet and build, through decodeXor, the strings used only in storeBytes'
 * error message.
 */
import java.util.Hashtable;

class ClassBytesState extends ClassLoaderState {
	Object root;

    private static char[] base64Alphabet;
    static int initCount;

    static int callCount;

    static final void storeBytes(final byte[] value, final byte selector, final RootContext context, final String key) {
        try {
            ++ClassBytesState.callCount;
            // Only a selector of -64 or lower stores anything; any higher value returns after
            // counting the call.
            if (selector >= -63) {
                return;
            }
            ((Hashtable)((ByteCache)context).bytesByName).put(key, value);
        }
        catch (RuntimeException ex) {
            // Hashtable.put throws NullPointerException for a null key or value, and a context
            // that is not a ByteCache fails its cast; both are wrapped here, with strings[0] or
            // strings[2] chosen for each reference argument by whether it was null.
            throw ErrorFactory.create(ex, strings[1] + ((value != null) ? strings[0] : strings[2]) + ',' + selector + ',' + ((context != null) ? strings[0] : strings[2]) + ',' + ((key != null) ? strings[0] : strings[2]) + ')');
        }
    }

	ClassBytesState(final int value) {
        super(value);
    }

    static {
        // A–Z fill 0–25, a–z fill 26–51 and digits fill 52–61, so index 30 holds (char)(30 - 26 +
        // 97), which is 'e'.
        ClassBytesState.base64Alphabet = new char[64];
        int index;
        try {
            for (int i = 0; 26 > i; ++i) {
                ClassBytesState.base64Alphabet[i] = (char)(65 + i);
            }
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        for (int n = 26; n < 52; ++n) {
            ClassBytesState.base64Alphabet[n] = (char)(n - 26 + 97);
        }
        for (index = 52;
             index < 62;
             ++index) {
            ClassBytesState.base64Alphabet[index] =
                    (char)(index - 52 + 48);
        }
        ClassBytesState.base64Alphabet[62] = '+';
        ClassBytesState.base64Alphabet[63] = '/';
    }

    private static final String[] strings;

    static {
        strings = new String[] { decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")) };
    }
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        // A one-character string gets an extra XOR with 0x4d here, before decodeXor applies its
        // position key.
        if (charArray.length == 1) {
            charArray[0] ^= 0x4d;
        }
        return charArray;
    }
    // Reverses the position-dependent XOR applied to the embedded strings.
    private static String decodeXor(final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 27;
                    break;
                }
                case 1: {
                    key = 77;
                    break;
                }
                case 2: {
                    key = 26;
                    break;
                }
                case 3: {
                    key = 115;
                    break;
                }
                default: {
                    key = 77;
                    break;
                }
            }
            array[i] ^= key;
        }
        return new String(array).intern();
    }
}
