/*
 * Defines classes from byte arrays and sends every lookup made by those classes back through one
 * RootContext via ClassLoaderHelper. loadMissing skips the context and asks the parent loader
 * directly.
 */
import java.security.ProtectionDomain;

final class ClassDefiner extends ClassLoader {
    private final RootContext context;

    ClassDefiner(final RootContext context) {
        // The parent is the loader that loaded ClassDefiner itself, and it is the one loadMissing
        // queries.
        super(ClassDefiner.class.getClassLoader());
        this.context = context;
    }

    // Every class that a class defined here uses comes through the same context.
    @Override
    protected final Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException {
        final Class<?> clazz = ClassLoaderHelper.loadClass(name, this.context, (byte)-126);
        if (resolve) {
            this.resolveClass(clazz);
        }
        return clazz;
    }

    final Class<?> loadMissing(final int unused, final String name) throws ClassNotFoundException {
        return this.getParent().loadClass(name);
    }

    /**
     * Only reorders the arguments for defineClass and ignores the int marked unused; the domain
     * becomes the protection domain of the new class.
     */
    final Class<?> defineBytes(final int offset, final int length, final int unused, final byte[] bytes, final String name, final ProtectionDomain domain) {
        return this.defineClass(name, bytes, offset, length, domain);
    }
}
