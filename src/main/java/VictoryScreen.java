/*
 * Draws the game scene, a large "Victory" title and the score table below it. Because drawScores
 * is called with animation on every paint, the totals count up one step per repaint. Fire or 5
 * sets nextState to 4.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class VictoryScreen extends GameScreen {
    private static final Font FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private GameState game = GameState.getInstance();
    private ScoreBoard score = ScoreBoard.getInstance();

    public final void init() {
    }
    
    public final void release() {
    }
    
    public final void paint(Graphics g) {
        // The scene is drawn first so the title and table go on top of it.
        game.drawGame(g, false);
        g.setColor(0xffd280);
        g.setFont(FONT);
        g.drawString("Victory", super.game.width / 2, 2, Graphics.HCENTER | Graphics.TOP);
        g.setFont(GameState.font);
        // The small shared font is set here for the table, but drawScores sets GameState.font
        // itself as well.
        score.drawScores(g, true);
    }
    
    public final void keyPressed(int keyCode) {
        int gameAction = super.game.getGameAction(keyCode);
        if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
            nextState = 4;
        }
    }
    
    public final void update() {
    }
}
