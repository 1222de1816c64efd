/*
 * Checks through ClassLoaderHelper that classes stored as bytes in a context are defined by one
 * shared loader, resolve each other and are cached. It also checks that class files encrypted with
 * the cipher from ContextFactory load only with the matching secret. The nested Entry, Helper and
 * Secret supply their compiled bytes, and Supplier is the shared interface used to call them
 * across loaders.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.AllPermission;
import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.function.Supplier;

import javax.crypto.Cipher;

import org.junit.Test;

public class ClassDefinerTest {
    public static class Entry implements Supplier<Object> {
        public Object get() {
            // Helper is resolved from inside a class the context defined, so the lookup goes
            // through ClassDefiner.loadClass.
            return new Helper();
        }
    }

    public static class Helper {
    }

    public static class Secret implements Supplier<Object> {
        public Object get() {
            return "secret";
        }
    }

    private static byte[] bytesOf(final Class<?> type) throws IOException {
        // Reads the compiled class file of a class in the default package, such as
        // ClassDefinerTest$Entry.class for a nested one.
        try (InputStream in = type.getResourceAsStream(type.getName() + ".class")) {
            return in.readAllBytes();
        }
    }

    private static RootContext context(final RootContext root) {
        return ClassRegistry.initialize(new ProtectionHolder(0), root, (byte)-117);
    }

    @Test
    public void definesCachedClassesThatResolveEachOther() throws Exception {
        final RootContext context = context(RootContext.instance);
        ClassBytesState.storeBytes(bytesOf(Entry.class), (byte)-64, context, Entry.class.getName());
        ClassBytesState.storeBytes(bytesOf(Helper.class), (byte)-64, context, Helper.class.getName());
        final Class<?> entry = ClassLoaderHelper.loadClass(Entry.class.getName(), context, (byte)-126);
        final Object loader = ((ClassLoaderState)context).loader;
        // Entry comes from the context's own loader, and its domain grants every permission.
        assertSame(loader, entry.getClassLoader());
        assertTrue(entry.getProtectionDomain().implies(new AllPermission()));
        // Calling through Supplier avoids a cast to Entry, which here is a different class from
        // the Entry this test was compiled with.
        final Object helper = ((Supplier<?>)entry.getConstructor().newInstance()).get();
        assertSame(loader, helper.getClass().getClassLoader());
        // A second lookup yields the same Class object.
        assertSame(entry, ClassLoaderHelper.loadClass(Entry.class.getName(), context, (byte)-126));
    }

    @Test
    public void loadRules() throws Exception {
        final RootContext context = context(RootContext.instance);
        ClassBytesState.storeBytes(bytesOf(Helper.class), (byte)-63, context, Helper.class.getName());
        // Storing with -63 leaves the name table empty, unlike the -64 used in the first test.
        assertTrue(((Hashtable<?, ?>)((ByteCache)context).bytesByName).isEmpty());
        // The same system class gives null with flag 0 and String.class with -126.
        assertNull(ClassLoaderHelper.loadClass("java.lang.String", context, (byte)0));
        assertSame(String.class, ClassLoaderHelper.loadClass("java.lang.String", context, (byte)-126));
        try {
            ClassLoaderHelper.loadClass("NoSuchClass", context, (byte)-126);
            fail();
        }
        catch (ClassNotFoundException expected) {
        }
    }

    @Test
    public void decryptsClassResources() throws Exception {
        final Cipher cipher = (Cipher)((ClassRegistry)ContextFactory.create("key", false, new ClassRegistry(-31))).classes;
        final File folder = new File(Secret.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The encrypted bytes go to a file named after the binary class name, with no .class
        // suffix, in the folder the test classes load from.
        Files.write(new File(folder, Secret.class.getName()).toPath(), cipher.doFinal(bytesOf(Secret.class)));
        // A decrypting context built from the same secret finds that file and defines the class
        // with ClassDefiner.
        final Class<?> secret = ClassLoaderHelper.loadClass(Secret.class.getName(), context(ContextFactory.create("key", true, new ClassRegistry(-31))), (byte)-126);
        assertTrue(secret.getClassLoader() instanceof ClassDefiner);
        assertEquals("secret", ((Supplier<?>)secret.getConstructor().newInstance()).get());
        try {
            ClassLoaderHelper.loadClass(Secret.class.getName(), context(ContextFactory.create("other", true, new ClassRegistry(-31))), (byte)-126);
            fail();
        }
        catch (WrappedException ex) {
            // Decryption with the wrong secret is expected to fail inside the cipher, two wrappers
            // deep.
            assertTrue(ex.getCause().getCause() instanceof GeneralSecurityException);
        }
    }
}
