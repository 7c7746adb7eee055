/*
 * Full-screen canvas that holds the current GameScreen and swaps it whenever GameState.state
 * changes. update is the per-tick entry. It first moves a screen's requested nextState into the
 * shared state and stops at state 3. Otherwise it builds, links and inits a new screen before
 * ticking it. paint and keyPressed only forward to whichever screen is current.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameView extends FullCn {
    public int width;
    public int height;
    public int fireKey;
    public int leftKey;
    public int rightKey;
    private GameState game = GameState.getInstance();
    private GameScreen screen;
    private int shownState = -1;

    public GameView(MIDlet midlet) {
        // The view is made current before its size is read, and that size becomes GameState.right
        // and bottom for the model's geometry.
        Display.getDisplay(midlet).setCurrent(this);
        width = getWidth();
        height = getHeight();
        GameState.right = width;
        GameState.bottom = height;
        fireKey = getKeyCode(FIRE);
        leftKey = getKeyCode(LEFT);
        rightKey = getKeyCode(RIGHT);
    }

    public final void update() {
        // The request is taken and cleared here, so each request applies once.
        if (screen != null && screen.nextState != -1) {
            game.state = screen.nextState;
            screen.nextState = -1;
        }

        if (game.state == 3) {
            // Sets the calling thread's interrupt flag and skips the tick, with no screen updated.
            Thread.currentThread().interrupt();
            return;
        }

        if (game.state != shownState) {
            // The old screen is released before the new one gets its GameView and init runs.
            if (screen != null) {
                screen.release();
            }
            shownState = game.state;
            GameScreen next = createScreen(shownState);
            next.game = this;
            next.init();
            screen = next;
        }
        screen.update();
    }

    private GameScreen createScreen(int state) {
        switch (state) {
        case 0:
            return new TextScreen();
        case 1:
            return new BestResultsScreen();
        case 2:
            return new PlayScreen();
        case 4:
            return new WaitScreen();
        case 5:
            return new BriefingScreen();
        case 6:
            return new VictoryScreen();
        default:
            return new MenuScreen();
        }
    }

    protected final void paint(Graphics g) {
        // Read into a local once, so a swap between the null check and the call cannot leave a
        // null screen.
        GameScreen current = screen;
        if (current != null) {
            current.paint(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        GameScreen current = screen;
        if (current != null) {
            current.keyPressed(keyCode);
        }
    }
}
