/*
 * Drives Rs2Applet through init and start with a fake stub. It checks that the applet named by
 * "main" is loaded, gets its parameters through Rs2Applet and is started, and that an unknown name
 * fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.Test;

public class Rs2AppletTest {
    public static class Program extends Applet {
        String text;
        boolean started;

        @Override
        public void init() {
            text = getParameter("text");
        }

        @Override
        public void start() {
            started = true;
        }
    }

    private static Rs2Applet start(final String main) {
        final Rs2Applet applet = new Rs2Applet();
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return null;
            }

            public URL getCodeBase() {
                return null;
            }

            public String getParameter(final String name) {
                // Any name other than "main" gets "hello", so the child's "text" parameter shows
                // whether lookups were forwarded.
                return name.equals("main") ? main : "hello";
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(final int width, final int height) {
            }
        });
        applet.init();
        applet.start();
        return applet;
    }

    @Test
    public void startsTheAppletNamedByMain() {
        // The child is the only component added, and the cast passes only if the loaded class is
        // the same Program class this test was compiled against.
        final Program program = (Program)start(Program.class.getName()).getComponent(0);
        assertEquals("hello", program.text);
        assertTrue(program.started);
    }

    @Test
    public void mainThatNamesNoClassFails() {
        try {
            start("NoSuchApplet");
            fail();
        }
        catch (RuntimeException ex) {
            // Rs2Applet wraps the ClassNotFoundException from loading in a RuntimeException.
            assertTrue(ex.getCause() instanceof ClassNotFoundException);
        }
    }
}
