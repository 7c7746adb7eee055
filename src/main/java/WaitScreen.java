/*
 * Shows "Please Wait..." centred over the background and only calls game.advance after that
 * message has been painted. paint sets drawn and update checks it, so the paint has already run
 * before advance does its work. drawn is never cleared in this class, so once set, every later
 * update calls advance.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class WaitScreen extends GameScreen {
    private GameState game = GameState.getInstance();
    private final Font font;
    private int centerX;
    private int centerY;
    private boolean drawn;
    
    public WaitScreen(){
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    public final void init() {
        this.centerX = super.game.width / 2;
        this.centerY = super.game.height / 2;
    }
    
    public final void release() {
    }
    
    public final void paint(Graphics g) {
        // Drawing the background from its centre keeps it centred whatever its size.
        g.drawImage(game.background, centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);
        g.setColor(0xffd280);
        g.setFont(this.font);
        // The text is anchored by its bottom edge at centerY, so it sits just above the middle of
        // the screen.
        g.drawString("Please Wait...", this.centerX, this.centerY, Graphics.BOTTOM | Graphics.HCENTER);
        drawn = true;
    }
    
    public final void keyPressed(int keyCode) {
    }
    
    // advance only once the wait message has been painted
    public final void update() {
        if (drawn) {
            game.advance();
        }
    }
}
