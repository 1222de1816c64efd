/*
 * Loads a class by name for a context, taking its bytes either from an entry filed by
 * ClassBytesState.storeBytes or from an encrypted resource read through the context's loader. The
 * resource is decrypted with the Cipher kept in the root context's classes field. Each defined
 * class is cached in the context's own classes table, so a repeated name returns the same Class
 * without touching either byte source. The context must pass the casts to ClassRegistry,
 * ClassLoaderState, ClassBytesState, ByteCache and ProtectionHolder, so ClassRegistry.initialize
 * must have filled those fields first.
 */
import java.io.IOException;
import java.io.InputStream;
import java.security.ProtectionDomain;
import java.util.Hashtable;

import javax.crypto.Cipher;

final class ClassLoaderHelper {
    static int callCount;

    static final Class loadClass(final String key, final RootContext context, final byte selector) throws ClassNotFoundException {
        final int flags = RootContext.flags;
        try {
            ++ClassLoaderHelper.callCount;
            Class<?> clazz;
            // Hashtable.get throws NullPointerException for a null key, which the outer catch
            // wraps.
            if (null != (clazz = ((Hashtable<String, Class<?>>)((ClassRegistry)context).classes).get(key))) {
                return clazz;
            }
            // Unless the name is already cached, any selector other than -126 returns null; only
            // -126 reaches the byte sources.
            if (selector != -126) {
                clazz = null;
                return clazz;
            }
            byte[] array = ((Hashtable<String, byte[]>)((ByteCache)context).bytesByName).get(key);
            resolveBytes: {
                // Stored bytes are removed as they are taken, so each storeBytes entry is used at
                // most once.
                if (array != null) {
                    ((Hashtable)((ByteCache)context).bytesByName).remove(key);
                    // With flags zero the stored bytes skip the resource read; with flags nonzero
                    // the resource is still read and its decrypted bytes replace them.
                    if (flags == 0) {
                        break resolveBytes;
                    }
                }
                // Not cached: read the encrypted class file from the resources and decrypt it.
                final String resourceName = key.replace('.', '/') + ClassLoaderHelper.strings[1];
                final InputStream resourceAsStream = ((ClassLoader)((ClassLoaderState)context).loader).getResourceAsStream(resourceName);
                if (null == resourceAsStream) {
                    // Selector is -126 here, so 0xFFFFFFE7 ^ 0xFFFFFF82 passes 101 to loadMissing.
                    return ((ClassDefiner)((ClassLoaderState)context).loader).loadMissing(0xFFFFFFE7 ^ selector, key);
                }
                // The resource has to fit in this 5,242,880-byte (5 MiB) buffer; each read asks
                // only for the space still free.
                final byte[] buffer = new byte[5242880];
                int total = 0;
                try (resourceAsStream) {
                    int read = resourceAsStream.read(buffer, total, buffer.length - total);
                    while (-1 != read) {
                        total += read;
                        read = resourceAsStream.read(buffer, total, buffer.length - total);
                        // With flags nonzero the loop stops after the second read, so total keeps
                        // only the first read's count.
                        if (flags != 0) {
                            break;
                        }
                    }
                }
                catch (IOException ex) {
                }
                // Trimming to the exact length matters because doFinal treats every byte it
                // receives as ciphertext.
                final byte[] encrypted = new byte[total];
                System.arraycopy(buffer, 0, encrypted, 0, total);
                try {
                    // Cipher exceptions such as BadPaddingException are rethrown unchecked, then
                    // wrapped again by the outer catch.
                    array = ((Cipher)((ClassRegistry)((ClassBytesState)context).root).classes).doFinal(encrypted);
                }
                catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
            if (null == array) {
                // A null array goes to loadMissing with -48 rather than 101.
                return ((ClassDefiner)((ClassLoaderState)context).loader).loadMissing(-48, key);
            }
            final Class defined = ((ClassDefiner)((ClassLoaderState)context).loader).defineBytes(0, array.length, 42, array, key, (ProtectionDomain)((ProtectionHolder)context).protectionDomain);
            ((Hashtable)((ClassRegistry)context).classes).put(key, defined);
            return defined;
        }
        catch (RuntimeException ex) {
            throw ErrorFactory.create(ex, strings[0] + ((key != null) ? strings[2] : strings[3]) + ',' + ((context != null) ? strings[2] : strings[3]) + ',' + selector + ')');
        }
    }

    private static final String[] strings;

    static {
        strings = new String[] { decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")) };
    }
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x7F;
        }
        return charArray;
    }
    // Reverses the position-dependent XOR applied to the embedded strings.
    private static String decodeXor(final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 73;
                    break;
                }
                case 1: {
                    key = 97;
                    break;
                }
                case 2: {
                    key = 31;
                    break;
                }
                case 3: {
                    key = 91;
                    break;
                }
                default: {
                    key = 127;
                    break;
                }
            }
            array[i] ^= key;
        }
        return new String(array).intern();
    }
}
