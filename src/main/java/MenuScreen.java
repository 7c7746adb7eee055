/*
 * Three-item main menu drawn over the background, with the chosen item in red. 2 or left moves the
 * choice up and 8 or right moves it down, stopping at either end. 5 or fire acts on the choice by
 * setting nextState, which GameView applies on its next update.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends GameScreen {
    private static final String[] ITEMS = {"New game", "Best results", "Exit"};
    private GameState game = GameState.getInstance();
    private int selected;

    public final void init() {
        selected = 0;
    }

    public final void release() {
    }

    public final void paint(Graphics g) {
        g.drawImage(game.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setFont(GameState.font);
        for (int i = 0; i < ITEMS.length; i++) {
            g.setColor(i == selected ? 0xff0000 : 0xffd280);
            // super.game is the GameView and gives the width; the unqualified game field here is
            // the GameState.
            g.drawString(ITEMS[i], super.game.width / 2, 80 + i * 20, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == Canvas.KEY_NUM2 || keyCode == super.game.leftKey) {
            if (selected > 0) {
                selected--;
            }
        } else if (keyCode == Canvas.KEY_NUM8 || keyCode == super.game.rightKey) {
            if (selected < ITEMS.length - 1) {
                selected++;
            }
        } else if (keyCode == Canvas.KEY_NUM5 || super.game.getGameAction(keyCode) == Canvas.FIRE) {
            if (selected == 0) {
                // New game clears the score and goes back to stage 1 before state 0 shows the
                // first page.
                ScoreBoard.getInstance().reset();
                game.stage = 1;
                nextState = 0;
            } else {
                // Best results leads to state 1 and Exit to state 3.
                nextState = selected == 1 ? 1 : 3;
            }
        }
    }

    public final void update() {
    }
}
