// Stand-in for the program that Rs2Applet loads: stubs/run encrypts its class file into a
// resource, so it comes in through ClassDefiner. It shows its parameter "text" and its loader.
import java.applet.Applet;
import java.awt.Label;

@SuppressWarnings("removal")
public class LoadedApplet extends Applet {
    @Override
    public void init() {
        add(new Label(getParameter("text") + " (loaded by " + getClass().getClassLoader().getClass().getName() + ")"));
    }
}
