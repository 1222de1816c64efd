/*
 * Checks that failures inside context setup and byte storage come out as WrappedException holding
 * the original cause, and that StringUtil.replace swaps each occurrence of a search text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ContextTest {
    @Test
    public void errorPathsComeOutWrapped() {
        try {
            ClassRegistry.initialize(new ProtectionHolder(0), RootContext.instance, (byte)-80);
            fail();
        }
        catch (WrappedException ex) {
            assertTrue(ex.getCause() instanceof ArithmeticException);
        }
        try {
            ClassBytesState.storeBytes(new byte[0], (byte)-64, null, "Missing");
            fail();
        }
        catch (WrappedException ex) {
            assertTrue(ex.getCause() instanceof NullPointerException);
        }
    }

    @Test
    public void replaceTakesEveryOccurrence() {
        assertEquals("a-b-c", StringUtil.replace(".", "a.b.c", (byte)0, "-"));
        // A replacement that contains the search text is not scanned again, so "xaxa" becomes
        // "xaaxaa" instead of looping.
        assertEquals("xaaxaa", StringUtil.replace("a", "xaxa", (byte)0, "aa"));
        assertEquals("abc", StringUtil.replace("z", "abc", (byte)0, "y"));
    }
}
