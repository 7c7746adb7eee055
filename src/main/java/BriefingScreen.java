/*
 * Shows the level's briefing text over a background sized for the screen, one page at a time, and
 * plays a whistle once after the screen is entered. init picks the layout, wraps game.level.text,
 * and derives linesPerPage and maxScroll. keyPressed keeps scrollOffset between 0 and maxScroll,
 * and paint draws only that window of lines. Fire on the last page sets nextState to 2. release
 * clears the scoreboard's per-level values and sets the level start time and the timer to the same
 * moment.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BriefingScreen extends GameScreen {
    private static final Font FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private GameState game = GameState.getInstance();
    private Image image;
    private String[] lines;
    private int scrollOffset;
    private int maxScroll;
    private boolean soundPlayed;
    private int textX;
    private int textY;
    private int linesPerPage;

    public final void init() {
        String imageName;
        int leftMargin;
        int rightMargin;
        int textBottom;
        soundPlayed = false;

        // Screens narrower than 176 px get the small image, narrower margins and a text area from
        // y 40 to 140; all others get 55 to 170.
        if (super.game.width < 176) {
            imageName = "/images/132x176/briefing.png";
            leftMargin = 16;
            rightMargin = 8;
            this.textY = 40;
            textBottom = 140;
        } else {
            imageName = "/images/176x208/briefing.png";
            leftMargin = 24;
            rightMargin = 12;
            this.textY = 55;
            textBottom = 170;
        }

        // textX is the middle of the space between the margins. For width 176 with margins 24 and
        // 12 it is (176 + 24 - 12) / 2 = 94, which is 6 px right of the screen centre.
        this.textX = (super.game.width + leftMargin - rightMargin) / 2;
        this.image = ImageLoader.load(imageName);
        // A font height of 14 on the large layout gives (170 - 55) / 14 = 8 lines per page.
        linesPerPage = (textBottom - this.textY) / FONT.getHeight();
        this.lines = TextWrapper.wrap(game.level.text, FONT, super.game.width - leftMargin - rightMargin);
        this.scrollOffset = 0;
        // maxScroll is negative when all the text fits on one page. Then scrollOffset 0 is never
        // below it, so paint shows the prompt at once and fire moves straight on.
        this.maxScroll = this.lines.length - linesPerPage;
    }

    public final void release() {
        ScoreBoard.getInstance().resetCategories();
        // One timestamp is used for both fields, so the level start and the timer match exactly.
        long now = System.currentTimeMillis();
        game.level.startTime = now;
        game.timer.time = now;
    }

    public final void paint(Graphics g) {
        g.drawImage(this.image, super.game.width / 2, 0, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0xffd280);
        g.setFont(FONT);
        this.drawLines(g);
        // The two triangles, one pointing down and one pointing up, mark that more text follows.
        // On the last page the prompt replaces them.
        if (this.scrollOffset < this.maxScroll) {
            int triangleX = super.game.width / 2;
            int triangleY = super.game.height - FONT.getHeight() + 2;
            g.fillTriangle(triangleX + 1, triangleY, triangleX + 12, triangleY, triangleX + 6, triangleY + 6);
            g.fillTriangle(triangleX - 1, triangleY + 6, triangleX - 12, triangleY + 6, triangleX - 6, triangleY);
        } else {
            g.drawString("Press fire to continue", super.game.width / 2, super.game.height, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public final void keyPressed(int keyCode) {
        int gameAction = super.game.getGameAction(keyCode);
        if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
            // Fire jumps a whole page but never past maxScroll. With 20 lines and 8 per page,
            // maxScroll is 12, so the offset goes 0, 8, 12, and the next fire sets nextState 2.
            if (scrollOffset < maxScroll) {
                scrollOffset = Math.min(scrollOffset + linesPerPage, maxScroll);
            } else {
                nextState = 2;
            }
        } else if (keyCode == Canvas.KEY_NUM2 || keyCode == super.game.leftKey) {
            // leftKey and 2 scroll back one line and stop at 0; rightKey and 8 scroll forward one
            // line up to maxScroll.
            if (scrollOffset > 0) {
                scrollOffset--;
            }
        } else if ((keyCode == Canvas.KEY_NUM8 || keyCode == super.game.rightKey) && scrollOffset < maxScroll) {
            scrollOffset++;
        }
    }

    public final void update() {
        // init clears soundPlayed, so the whistle plays on the first update after each entry, not
        // on every tick.
        if (!soundPlayed) {
            game.sound.play("/audio/whistle.amr");
            soundPlayed = true;
        }
    }

    private void drawLines(Graphics g) {
        int lineHeight = FONT.getHeight();
        int currentY = this.textY;
        // Clamping to lines.length keeps a short or single page from reading past the array.
        int lineEnd = Math.min(this.scrollOffset + linesPerPage, this.lines.length);

        for (int lineIndex = this.scrollOffset; lineIndex < lineEnd; lineIndex++) {
            g.drawString(this.lines[lineIndex], this.textX, currentY, Graphics.HCENTER | Graphics.TOP);
            currentY += lineHeight;
        }
    }
}
