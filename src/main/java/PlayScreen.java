/*
 * Screen for the play phase: each tick runs GameState.play, each paint draws the sea with the HUD,
 * and keys turn the periscope 8 px a press or launch a torpedo.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PlayScreen extends GameScreen {
    private GameState game = GameState.getInstance();

    public final void init() {
    }

    public final void release() {
    }

    public final void paint(Graphics g) {
        game.drawGame(g, true);
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == Canvas.KEY_NUM4 || keyCode == super.game.leftKey) {
            // Aim stays within 0 and right - 1: at 5, a left press gives 0, not -3.
            game.aim = Math.max(0, game.aim - 8);
        } else if (keyCode == Canvas.KEY_NUM6 || keyCode == super.game.rightKey) {
            game.aim = Math.min(GameState.right - 1, game.aim + 8);
        } else if (keyCode == Canvas.KEY_NUM5 || super.game.getGameAction(keyCode) == Canvas.FIRE) {
            game.launchTorpedo();
        }
    }

    public final void update() {
        game.play();
    }
}
