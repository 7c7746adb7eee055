/*
 * Single shared tally of points per category, per level and in total, plus a table that counts the
 * shown values up frame by frame. Each sink or bonus method passes through addPoints, which raises
 * one category, levelScore and score together. drawScores shows the displayed copies and, when
 * animating, moves them one step per call toward the real values. resetCategories clears
 * everything for a level but keeps score, so the next count-up starts from the running total;
 * reset also zeroes score.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScoreBoard {
    private static ScoreBoard instance;
    private static Object LOCK = new Object();
    public int levelScore;
    public int score;

    /**
     * The award methods use these slots: 0 carriers, 1 destroyers, 2 transports, 3 level bonus, 4
     * torpedoes left. Slot 3 has no row in the table.
     */
    private int[] categoryPoints = new int[5];
    private int[] displayedPoints = new int[5];
    private int animStep = 0;
    private int displayedLevel;
    private int displayedScore;
    
    private ScoreBoard() {
        reset();
    }
    
    public final void drawScores(Graphics g, boolean animate) {
        g.setColor(0xffd280);
        Font font = GameState.font;
        g.setFont(font);

        // w ends up as the width of the widest label, so the colon column sits to the right of
        // every label.
        int w = font.stringWidth("Transports") > font.stringWidth("Carriers") ? font.stringWidth("Transports") : font.stringWidth("Carriers");
        w = font.stringWidth("Destroyers") > w ? font.stringWidth("Destroyers") : w;
        w = font.stringWidth("Torpedoes left") > w ? font.stringWidth("Torpedoes left") : w;
        w = font.stringWidth("Total level score") > w ? font.stringWidth("Total level score") : w;
        w = font.stringWidth("Total score") > w ? font.stringWidth("Total score") : w;

        int fontH = font.getHeight();

        // Without animation the shown values jump straight to their totals. The step checks below
        // then find each category already equal and move animStep on without adding anything.
        if (!animate) {
            displayedPoints[2] = categoryPoints[2];
            displayedPoints[0] = categoryPoints[0];
            displayedPoints[1] = categoryPoints[1];
            displayedPoints[4] = categoryPoints[4];
            displayedLevel = levelScore;
            displayedScore = score;
        }

        int centerX = GameState.right / 2;

        int x1 = 5;
        int y1 = 50;
        g.drawString("Transports", x1, y1, Graphics.LEFT | Graphics.TOP);
        g.drawString("Carriers", x1, y1+1*fontH, Graphics.LEFT | Graphics.TOP);
        g.drawString("Destroyers", x1, y1+2*fontH, Graphics.LEFT | Graphics.TOP);
        g.drawString("Torpedoes left", x1, y1+3*fontH , Graphics.LEFT | Graphics.TOP);
        g.drawString("Total level score", x1, y1+5*fontH, Graphics.LEFT | Graphics.TOP);
        g.drawString("Total score", x1, y1+6*fontH, Graphics.LEFT | Graphics.TOP);

        x1 = x1 + w + 2;

        // Colons go on rows 0 to 6 but skip row 4, which is the blank row between "Torpedoes left"
        // and the totals.
        for (int i = 0; i < 7; i++) {
            if (i != 4) {
                g.drawString(" : ", x1, y1+i*fontH, Graphics.LEFT | Graphics.TOP);
            }
        }

        // Each number is right-aligned 8 px from GameState.right by subtracting its own width.
        g.drawString(""+displayedPoints[2], GameState.right - (8 + font.stringWidth(""+displayedPoints[2])), y1, Graphics.LEFT | Graphics.TOP);
        g.drawString(""+displayedPoints[0], GameState.right - (8 + font.stringWidth(""+displayedPoints[0])), y1+1*fontH, Graphics.LEFT | Graphics.TOP);
        g.drawString(""+displayedPoints[1], GameState.right - (8 + font.stringWidth(""+displayedPoints[1])), y1+2*fontH, Graphics.LEFT | Graphics.TOP);
        g.drawString(""+displayedPoints[4], GameState.right - (8 + font.stringWidth(""+displayedPoints[4])), y1+3*fontH, Graphics.LEFT | Graphics.TOP);
        g.drawString(""+displayedLevel, GameState.right - (8 + font.stringWidth(""+displayedLevel)), y1+5*fontH, Graphics.LEFT | Graphics.TOP);
        g.drawString(""+displayedScore, GameState.right - (8 + font.stringWidth(""+displayedScore)), y1+6*fontH, Graphics.LEFT | Graphics.TOP);

        g.drawString("Press fire to continue", centerX - font.stringWidth("Press fire to continue") / 2, GameState.bottom - font.getHeight(), Graphics.LEFT | Graphics.TOP);
        
        // count the displayed values up one category at a time, one step per frame
        if (animStep == 0) {
            // Each step adds that category's own award, so the count lands exactly on the total.
            // For three transports, 300 is reached in three calls as 100, 200, 300, and the fourth
            // call moves on to carriers.
            if (displayedPoints[2] == categoryPoints[2]) {
                animStep++;
            } else {
                displayedPoints[2] += 100;
                displayedLevel += 100;
                displayedScore += 100;
            }
        } else if (animStep == 1) {
            if (displayedPoints[0] == categoryPoints[0]) {
                animStep++;
            } else {
                displayedPoints[0] += 150;
                displayedLevel += 150;
                displayedScore += 150;
            }

        }

        // Steps 2 to 4 are separate ifs, so a call that finishes step 1, 2 or 3 runs the next step
        // in the same call.
        if (animStep == 2) {
            if (displayedPoints[1] == categoryPoints[1]) {
                animStep++;
            } else {
                displayedPoints[1] += 250;
                displayedLevel += 250;
                displayedScore += 250;
            }
        }

        if (animStep == 3) {
            if (displayedPoints[4] == categoryPoints[4]) {
                animStep++;
            } else {
                displayedPoints[4] += 5;
                displayedLevel += 5;
                displayedScore += 5;
            }
        }

        // Once all rows are counted, the totals snap to the real values. This brings in the slot 3
        // bonus, which no row counts.
        if (animStep == 4) {
            displayedLevel = levelScore;
            displayedScore = score;
        }
    }

    public final void reset() {
        resetCategories();
        score = 0;
        // resetCategories has just copied the old score into displayedScore, so that copy is
        // zeroed again here.
        displayedScore = 0;
    }

    public final void resetCategories() {
        for (int i = 0; i < 5; i++) {
            categoryPoints[i] = 0;
            displayedPoints[i] = 0;
        }
        levelScore = 0;
        displayedLevel = 0;
        animStep = 0;
        // Starting displayedScore at the current total makes the next count-up add this level's
        // points on top of the earlier levels.
        displayedScore = score;
    }

    public static ScoreBoard getInstance() {
        // Lazy creation under LOCK gives callers on different threads the same single instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ScoreBoard();
            }

            return instance;
        }
    }
    
    /**
     * levelScore grows by exactly the sum of all category awards since the last resetCategories,
     * and score grows by the same amount.
     */
    private void addPoints(int category, int points) {
        categoryPoints[category] += points;
        levelScore += points;
        score += points;
    }
    
    public final void sinkCarrier() {
        addPoints(0, 150);
    }
    
    public final void sinkDestroyer() {
        addPoints(1, 250);
    }
    
    public final void sinkTransport() {
        addPoints(2, 100);
    }
    
    public final void addLevelBonus() {
        addPoints(3, 200);
    }
    
    public final void addTorpedoLeft() {
        addPoints(4, 5);
    }
}
