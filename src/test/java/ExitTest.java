import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

// In a JVM of its own: once the MIDlet has ended, this host runs no other game.
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        // Two presses of 8 reach Exit and 5 picks it. The test then waits for the MIDlet to end.
        GameTest.start();
        Object midlet = MIDletBridge.getCurrentMIDlet();
        GameTest.press(Canvas.KEY_NUM8);
        GameTest.press(Canvas.KEY_NUM8);
        GameTest.press(Canvas.KEY_NUM5);
        GameTest.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
