/*
 * Shared game model for one stage: the convoy, the periscope aim and a single running torpedo.
 * loadLevel sizes the per-ship arrays from a Level. play then moves the ships, lets a new one in
 * every two seconds, runs the torpedo to the horizon and picks the next state number, while key
 * handling moves aim and calls launchTorpedo. advance follows a finished stage, and drawGame
 * paints the same fields. right and bottom must hold the screen size before any of this runs.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameState {
    // transport, carrier, destroyer: hull length and pixels sailed per tick
    private static final String TYPES = "TCD";
    private static final int[] LENGTHS = {30, 40, 20};
    private static final int[] SPEEDS = {2, 3, 4};
    private static GameState instance;
    public static boolean soundOn = true;
    public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static int right;
    public static int bottom;
    public int pauseFlag = 99;
    /**
     * 15 falls to the menu through the default branch of GameView's createScreen; 3 makes GameView
     * stop updating screens.
     */
    public int state = 15;
    public int stage = 1;
    public Image background = ImageLoader.load("/images/background.png");
    public Level level;
    public Timer timer = new Timer();
    public Sound sound = new Sound();
    /**
     * Copied into torpedoX at launch, so moving the aim later does not steer a running torpedo.
     */
    public int aim;
    private int torpedoesLeft;
    private int torpedoX;
    /**
     * 0 means no torpedo is running; play moves it up from bottom until the horizon.
     */
    private int torpedoY;
    /**
     * Ships that have entered, in convoy order; only indices below it move, can be hit or are
     * drawn.
     */
    private int inView;
    private int afloat;
    private int[] shipX;
    private int[] heading;
    private boolean[] sunk;

    private GameState() {
    }

    public static synchronized GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    public final void loadLevel() {
        level = new Level(stage);
        int ships = level.convoy.length();
        shipX = new int[ships];
        heading = new int[ships];
        sunk = new boolean[ships];
        inView = 0;
        afloat = ships;
        torpedoesLeft = level.torpedoes;
        torpedoY = 0;
        // Centers the periscope, which needs right to be set already.
        aim = right / 2;
    }

    // after a stage: the next one when it was won, else the game is over
    public final void advance() {
        // Winning stage 7 also takes the else branch and ends the game.
        if (afloat == 0 && stage < 7) {
            stage++;
            state = 0;
        } else {
            // The best result is record 1 of the store hsl, and it is written only when beaten.
            ScoreRecord best = new ScoreRecord("hsl", 1);
            int score = ScoreBoard.getInstance().score;
            if (score > best.value) {
                best.save(score);
            }
            state = 1;
        }
    }

    public final synchronized void launchTorpedo() {
        // A press while a torpedo is running, or with none left, does nothing.
        if (torpedoY == 0 && torpedoesLeft > 0) {
            torpedoesLeft--;
            torpedoX = aim;
            torpedoY = bottom;
        }
    }

    // one tick of play: the convoy sails, the torpedo runs, the stage may end
    public final synchronized void play() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < inView; i++) {
            // Ships bounce off either edge, clamped so the hull stays on screen: a carrier at x 1
            // heading -1 moves to -2, is put back at 0 and turned to +1.
            shipX[i] += heading[i] * SPEEDS[type(i)];
            if (shipX[i] < 0) {
                shipX[i] = 0;
                heading[i] = 1;
            } else if (shipX[i] + LENGTHS[type(i)] > right) {
                shipX[i] = right - LENGTHS[type(i)];
                heading[i] = -1;
            }
        }

        // Even-numbered ships enter at the left edge sailing right, odd ones at the right edge
        // sailing left; a timer.time set far in the future holds the next one back.
        if (inView < sunk.length && now - timer.time >= 2000) {
            heading[inView] = inView % 2 == 0 ? 1 : -1;
            shipX[inView] = inView % 2 == 0 ? 0 : right - LENGTHS[type(inView)];
            inView++;
            timer.time = now;
        }

        if (torpedoY > 0) {
            // With bottom 180 the horizon is 60, so a torpedo launched at 180 hits after 10 ticks
            // (180 - 120 = 60).
            torpedoY -= 12;
            if (torpedoY <= bottom / 3) {
                torpedoY = 0;
                // The hit is judged only at the horizon, against where the ships are on that tick.
                sinkShipAt(torpedoX);
            }
        }

        // Checked before the clock, so sinking the last ship on the final tick still wins.
        if (afloat == 0) {
            ScoreBoard score = ScoreBoard.getInstance();
            for (int i = 0; i < torpedoesLeft; i++) {
                score.addTorpedoLeft();
            }
            score.addLevelBonus();
            state = 6;
        } else if (now >= level.startTime + level.seconds * 1000L || (torpedoesLeft == 0 && torpedoY == 0)) {
            state = 4;
        }
    }

    private void sinkShipAt(int x) {
        // Sinks at most one ship: the first one afloat, in convoy order, whose hull [shipX, shipX
        // + length) covers x.
        for (int i = 0; i < inView; i++) {
            if (!sunk[i] && shipX[i] <= x && x < shipX[i] + LENGTHS[type(i)]) {
                sunk[i] = true;
                afloat--;
                switch (type(i)) {
                case 0:
                    ScoreBoard.getInstance().sinkTransport();
                    break;
                case 1:
                    ScoreBoard.getInstance().sinkCarrier();
                    break;
                default:
                    ScoreBoard.getInstance().sinkDestroyer();
                }
                return;
            }
        }
    }

    private int type(int ship) {
        // Gives 0 for transport, 1 for carrier and 2 for destroyer, the index into LENGTHS and
        // SPEEDS.
        return TYPES.indexOf(level.convoy.charAt(ship));
    }

    public final void drawGame(Graphics g, boolean hud) {
        // Sky lies above the horizon at a third of the height and sea below it; hulls are drawn in
        // 0x404040 standing on the horizon.
        int horizon = bottom / 3;
        g.setColor(0x6fa8dc);
        g.fillRect(0, 0, right, horizon);
        g.setColor(0x0b3d6b);
        g.fillRect(0, horizon, right, bottom - horizon);
        g.setColor(0x404040);
        for (int i = 0; i < inView; i++) {
            if (!sunk[i]) {
                drawShip(g, type(i), shipX[i], horizon);
            }
        }

        if (hud) {
            g.setColor(0xff0000);
            g.drawLine(aim - 10, horizon, aim + 10, horizon);
            g.drawLine(aim, horizon - 10, aim, horizon + 10);
            if (torpedoY > 0) {
                g.fillRect(torpedoX - 1, torpedoY, 3, 8);
            }
            g.setColor(0xffd280);
            g.setFont(font);
            g.drawString("Torpedoes: " + torpedoesLeft, 2, bottom, Graphics.LEFT | Graphics.BOTTOM);
            // Clamped at 0 so the time never shows negative once the clock has run out.
            long secondsLeft = (level.startTime + level.seconds * 1000L - System.currentTimeMillis()) / 1000;
            g.drawString("Time: " + Math.max(0, secondsLeft), right - 2, bottom, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    private void drawShip(Graphics g, int type, int x, int y) {
        // Every hull is a 6 px bar standing on y; the shapes below only add superstructure.
        g.fillRect(x, y - 6, LENGTHS[type], 6);
        if (type == 0) {
            // transport: cargo house and funnel
            g.fillRect(x + 4, y - 12, 12, 6);
            g.fillRect(x + 20, y - 14, 4, 8);
        } else if (type == 1) {
            // carrier: flight deck and island
            g.fillRect(x - 3, y - 9, LENGTHS[type] + 6, 3);
            g.fillRect(x + 28, y - 16, 6, 7);
        } else {
            // destroyer: low superstructure and gun
            g.fillTriangle(x + 2, y - 6, x + 16, y - 6, x + 10, y - 11);
            g.drawLine(x + 14, y - 9, x + 19, y - 11);
        }
    }
}
