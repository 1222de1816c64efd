// Stand-in for the applet host, which no longer runs on Java 17: it gives Rs2Applet its
// parameters (name=value arguments), shows it in a Frame and calls init() then start().
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("removal")
public final class AppletViewer implements AppletStub {
    private final Map<String, String> parameters = new HashMap<>();

    public static void main(final String[] args) {
        final AppletViewer viewer = new AppletViewer();
        for (final String arg : args) {
            final int split = arg.indexOf('=');
            viewer.parameters.put(arg.substring(0, split), arg.substring(split + 1));
        }
        final Rs2Applet applet = new Rs2Applet();
        applet.setStub(viewer);
        final Frame frame = new Frame("AppletViewer");
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent event) {
                System.exit(0);
            }
        });
        frame.add(applet);
        frame.setSize(480, 320);
        applet.init();
        applet.start();
        frame.setVisible(true);
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        try {
            return new File(".").getAbsoluteFile().toURI().toURL();
        }
        catch (MalformedURLException ex) {
            throw new RuntimeException(ex);
        }
    }

    public String getParameter(final String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        // Gives null here, while the JDK applet viewer hands each applet a working AppletContext.
        return null;
    }

    /**
     * Ignores the request, unlike the JDK viewer, which resizes the applet's window.
     */
    public void appletResize(final int width, final int height) {
    }
}
