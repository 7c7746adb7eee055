/*
 * Base of every screen GameView swaps in; a screen asks for another state by setting nextState,
 * where -1 means no request.
 */
import javax.microedition.lcdui.Graphics;

public abstract class GameScreen {
    protected GameView game;
    int nextState = -1;

    public abstract void init();

    public abstract void release();

    public abstract void paint(Graphics g);

    public abstract void keyPressed(int keyCode);

    public abstract void update();
}
