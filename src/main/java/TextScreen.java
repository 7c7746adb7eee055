/*
 * Shows the rules of the level loaded by game.loadLevel, wrapped to the screen width, below a
 * small emblem chosen by game.stage. It pages and scrolls like the briefing text: fire jumps a
 * page, 2 and leftKey go back a line, 8 and rightKey go forward a line. Fire on the last page sets
 * nextState to 5. The helper methods build each emblem from a ring and bars, each centred on
 * centerX.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextScreen extends GameScreen {
    private GameState game = GameState.getInstance();
    private int scrollOffset;
    private String[] lines;
    private final Font font;
    private int centerX;
    private int maxScroll;
    private int linesPerPage;
    
    public TextScreen(){
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    public final void init() {
        this.centerX = super.game.width / 2;
        game.loadLevel();
        // Wrapping to width - 10 leaves about 5 px on each side of the centred lines.
        this.lines = TextWrapper.wrap(game.level.rules, this.font, super.game.width - 10);
        int lineY;
        int textBottom;
        // These bounds are used only to size a page. With a font height of 12 on a narrow screen,
        // (140 - 40) / 12 gives 8 lines.
        if (super.game.width < 176) {
            lineY = 40;
            textBottom = 140;
        } else {
            lineY = 55;
            textBottom = 170;
        }

        this.linesPerPage = (textBottom - lineY) / this.font.getHeight();
        // A negative maxScroll means the text fits on one page, so the prompt shows at once and
        // fire moves straight on.
        this.maxScroll = this.lines.length - this.linesPerPage;
    }

    public final void release() {}

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, super.game.width, super.game.height);
        
        // Stage 1 gets one bar, 2 and 3 get three, 4 and 5 get four, 6 a square and 7 a cross. Any
        // other stage gets no emblem.
        switch(game.stage) {
        case 1:
            this.drawOneBar(g);
            break;
        case 2:
        case 3:
            this.drawThreeBars(g);
            break;
        case 4:
        case 5:
            this.drawFourBars(g);
            break;
        case 6:
            this.drawSquare(g);
            break;
        case 7:
            this.drawCross(g);
            break;
        default:
            break;
        }
        g.setColor(0xffd280);
        g.setFont(this.font);
        this.drawLines(g);
        // The down and up triangles show while lines remain below the current page.
        if (this.scrollOffset < this.maxScroll) {
            int triangleX = super.game.width / 2;
            int triangleY = super.game.height - this.font.getHeight() + 2;
            g.fillTriangle(triangleX + 1, triangleY, triangleX + 12, triangleY, triangleX + 6, triangleY + 6);
            g.fillTriangle(triangleX - 1, triangleY + 6, triangleX - 12, triangleY + 6, triangleX - 6, triangleY);
        } else {
            g.drawString("Press fire to continue", super.game.width / 2, super.game.height, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public final void keyPressed(int keyCode) {
        int gameAction = super.game.getGameAction(keyCode);
        if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
            // lines.length - linesPerPage is the same value as maxScroll, so fire stops at the
            // last full page. With 15 lines and 8 per page the offsets go 0 and 7, then fire
            // leaves.
            if (this.scrollOffset < this.lines.length - this.linesPerPage) {
                this.scrollOffset = Math.min(this.scrollOffset + this.linesPerPage, this.lines.length - this.linesPerPage);
            } else {
                nextState = 5;
            }
        }   else if (keyCode == Canvas.KEY_NUM2 || keyCode == super.game.leftKey) {
            if (this.scrollOffset > 0) {
                --this.scrollOffset;
            } else {
                this.scrollOffset = 0;
            }
        } else if ((keyCode == Canvas.KEY_NUM8 || keyCode == super.game.rightKey) && this.scrollOffset < this.lines.length - this.linesPerPage) {
            ++this.scrollOffset;
        }
    }

    public final void update() {}

    private void drawLines(Graphics g) {
        int fontHeight = this.font.getHeight();
        // Text starts at y 60 on screens at least 176 px wide and at y 55 on narrower ones.
        int currentY = super.game.width >= 176 ? 60 : 55;
        int endIndex = this.scrollOffset + this.linesPerPage;
        // Both limits apply, so the last page may show fewer lines than linesPerPage.
        for (int lineIndex = this.scrollOffset; lineIndex < endIndex && lineIndex < this.lines.length; lineIndex++) {
            g.drawString(this.lines[lineIndex], this.centerX, currentY, Graphics.HCENTER | Graphics.TOP);
            currentY += fontHeight;
        }
    }

    /**
     * The arcs equal the sizes, so each fill is a circle. A 20 px circle with a 10 px black circle
     * inside draws a ring centred on centerX.
     */
    private void drawMarker(Graphics g, int y, int color) {
        g.setColor(color);
        g.fillRoundRect(this.centerX - 10, y, 20, 20, 20, 20);
        g.setColor(0);
        g.fillRoundRect(this.centerX - 5, y + 5, 10, 10, 10, 10);
    }

    /**
     * Bars are 60 px wide and centred on centerX, so every emblem shares one axis.
     */
    private void drawBar(Graphics g, int y, int color, int height) {
        g.setColor(color);
        g.fillRect(this.centerX - 30, y, 60, height);
    }

    /**
     * Each stroke of the X is three one-pixel lines set one pixel apart, which makes the stroke
     * thicker. Ring and bars then go below it.
     */
    private void drawCross(Graphics g) {
        int markerColor = 0xfede01;
        g.setColor(0xffffff);
        g.drawLine(this.centerX - 4, 1, this.centerX + 6, 11);
        g.drawLine(this.centerX - 5, 2, this.centerX + 5, 12);
        g.drawLine(this.centerX - 6, 3, this.centerX + 4, 13);
        g.drawLine(this.centerX - 4, 13, this.centerX + 6, 3);
        g.drawLine(this.centerX - 5, 12, this.centerX + 5, 2);
        g.drawLine(this.centerX - 6, 11, this.centerX + 4, 1);
        this.drawMarker(g, 17, markerColor);
        this.drawBar(g, 32, markerColor, 5);
        this.drawBar(g, 39, markerColor, 15);
    }

    private void drawSquare(Graphics g) {
        int markerColor = 0xfede01;
        g.setColor(0xff0000);
        // The red 11 px square sits above the ring at y 15.
        g.fillRect(this.centerX - 5, 2, 11,11);
        this.drawMarker(g, 15, markerColor);
        this.drawBar(g, 30, markerColor, 15);
    }

    private void drawFourBars(Graphics g) {
        int markerColor = 0xfede01;
        this.drawMarker(g, 5, markerColor);
        this.drawBar(g, 20, markerColor, 5);
        this.drawBar(g, 27, markerColor, 5);
        this.drawBar(g, 34, markerColor, 5);
        this.drawBar(g, 41, markerColor, 5);
    }

    private void drawThreeBars(Graphics g) {
        int markerColor = 0xfede01;
        this.drawMarker(g, 5, markerColor);
        this.drawBar(g, 19, markerColor, 6);
        this.drawBar(g, 27, markerColor, 3);
        this.drawBar(g, 32, markerColor, 6);
    }

    private void drawOneBar(Graphics g) {
        int markerColor = 0xfede01;
        this.drawMarker(g, 5, markerColor);
        this.drawBar(g, 19, markerColor, 6);
    }
}
