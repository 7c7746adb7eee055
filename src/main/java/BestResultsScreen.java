/*
 * Shows the best stored result next to the score of the current session, with a "Back" label over
 * a bar image in the bottom-right corner. init reads the best value through ScoreRecord with key
 * "hsl" and loads the bar image; release drops the image again. paint uses the shadowing game
 * field for the background and super.game for size and keys. A fire press sets nextState to 15.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BestResultsScreen extends GameScreen {

    private GameState game = GameState.getInstance();
    private ScoreBoard score = ScoreBoard.getInstance();
    private Image barImage;
    private int bestResult;

    public final void init() {
        // bestResult is only assigned here, so a value saved while this screen is open does not
        // show until init runs again.
        bestResult = new ScoreRecord("hsl", 1).value;
        barImage = ImageLoader.load("/images/50pixbar.png");
    }

    public final void release() {
        barImage = null;
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, super.game.width, super.game.height);
        g.setColor(0xffd280);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawImage(game.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString("--Best Results--", super.game.width / 2, 50, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0xff0000);

        // The score row at y 65 is drawn only for a positive score, so a score of zero leaves a
        // gap between the title and the best result.
        if (score.score > 0) {
            g.drawString("Score: " + score.score, super.game.width / 2, 65, Graphics.HCENTER | Graphics.TOP);
        }

        g.setColor(0xffd280);
        g.drawString("Best Result : " + bestResult, super.game.width / 2, 85, Graphics.HCENTER | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0xffd280);
        // The bar is anchored at the bottom-right corner, and "Back" is centred 32 px left of the
        // right edge and 4 px above the bottom.
        g.drawImage(barImage, super.game.width, super.game.height, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawString("Back", super.game.width - 32, super.game.height - 4, Graphics.HCENTER | Graphics.BOTTOM);
    }
    
    public final void keyPressed(int keyCode) {
        // Fire counts three ways: the configured fireKey, the FIRE game action, or the 5 key.
        if (keyCode == super.game.fireKey || super.game.getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
            nextState = 15;
        }
    }
    
    public final void update() {
    }
}
