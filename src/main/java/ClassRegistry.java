/*
 * Prepares a context for ClassLoaderHelper.loadClass: initialize sets the loader, root, classes
 * and bytesByName fields and a protection domain carrying AllPermission, then returns the same
 * object. The parent becomes the root whose classes field loadClass reads as a Cipher, while this
 * context's own classes field starts as an empty Hashtable of defined classes. The string table
 * feeds only the message built when setup fails.
 */
import java.security.AllPermission;
import java.security.CodeSource;
import java.security.Permissions;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Hashtable;

class ClassRegistry extends RootContext {
	Object classes;

    static int creationCount;

    ClassRegistry(int value) {
        super(value);
    }

    /**
     * The context must pass casts to every layer down to ByteCache and ProtectionHolder, or setup
     * fails with a wrapped ClassCastException.
     */
    static final RootContext initialize(final RootContext context, final RootContext parent, final byte selector) {
        final int flags = RootContext.flags;
        try {
            ++ClassRegistry.creationCount;
            ((ClassLoaderState)context).loader = new ClassDefiner(context);
            ((ClassBytesState)context).root = parent;
            ((ClassRegistry)context).classes = new Hashtable();
            // Throws ArithmeticException for selectors from -115 to -49; for -82, (-82 - -82) / 34
            // is 0. Loader, root and classes are already set by then, so such a failure leaves
            // bytesByName and the protection domain unset.
            final int check = 53 / ((-82 - selector) / 34);
            ((ByteCache)context).bytesByName = new Hashtable();
            final Permissions permissions = new Permissions();
            permissions.add(new AllPermission());
            ((ProtectionHolder)context).protectionDomain = new ProtectionDomain(new CodeSource(null, (Certificate[])null), permissions);
        }
        catch (RuntimeException ex) {
            throw ErrorFactory.create(ex, strings[1] + ((context != null) ? strings[0] : strings[2]) + ',' + ((parent != null) ? strings[0] : strings[2]) + ',' + selector + ')');
        }
        // The counter rises only when RootContext.flags was nonzero at entry.
        if (flags != 0) {
            Rs2Applet.initCount += 1;
        }
        return context;
    }

    private static final String[] strings;

    static {
        strings = new String[] { decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")) };
    }
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x36;
        }
        return charArray;
    }
    // Reverses the position-dependent XOR applied to the embedded strings.
    private static String decodeXor(final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 57;
                    break;
                }
                case 1: {
                    key = 93;
                    break;
                }
                case 2: {
                    key = 47;
                    break;
                }
                case 3: {
                    key = 26;
                    break;
                }
                default: {
                    key = 54;
                    break;
                }
            }
            array[i] ^= key;
        }
        return new String(array).intern();
    }
}
