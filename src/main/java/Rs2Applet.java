/*
 * Loads the applet class named by the "main" parameter through a new context, makes it the only
 * child and forwards init and start to it.
 */
import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.BorderLayout;

public final class Rs2Applet extends Applet implements AppletStub {
    static int initCount;

    private Applet loaded;

    @Override
    public final void init() {
        final RootContext context = ClassRegistry.initialize(new ProtectionHolder(0), RootContext.instance, (byte)-117);
        try {
            this.loaded = (Applet)ClassLoaderHelper.loadClass(this.getParameter("main"), context, (byte)-126).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
        // Set before the child's init so its parameter lookups reach this applet, whose inherited
        // Applet methods read its own stub and also cover the rest of AppletStub.
        this.loaded.setStub(this);
        this.setLayout(new BorderLayout());
        this.add(this.loaded);
        this.loaded.init();
    }

    @Override
    public final void start() {
        // Throws NullPointerException if init has not run first.
        this.loaded.start();
    }

    @Override
    public final void appletResize(final int width, final int height) {
        this.setSize(width, height);
    }
}
