/*
 * Plays the game end to end in MicroEmulator's Headless host. start launches GameMidlet once for
 * the class and waits for GameState.right to be set. After that, tests drive the game through key
 * events and through direct writes to the shared GameState and ScoreBoard singletons. Each press
 * waits 350 ms so the game loop can apply nextState, and menu forces state 15 as a common starting
 * point. Ships are found by painting the view into an image and scanning the row just above the
 * horizon for hull grey. All tests share one game and one record store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts GameMidlet in MicroEmulator's Headless host and plays it through the keys of its GameView.
public class GameTest {
    static GameState game;
    /**
     * ScoreBoard is a singleton, so this is the same object the game adds points to.
     */
    static ScoreBoard score = ScoreBoard.getInstance();

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "GameMidlet"});
        // the game thread has made its GameView current once it has set the screen's size
        waitFor(() -> GameState.right > 0);
        game = GameState.getInstance();
    }

    static GameView view() {
        return (GameView) Display.getDisplay((MIDlet) MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms and fails the test after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    // presses a key and lets the game loop take what it asks for
    static void press(int keyCode) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        Thread.sleep(350);
    }

    static void menu() throws InterruptedException {
        // Writing state directly makes GameView swap to the menu on its next update; the sleep
        // gives it time to do so.
        game.state = 15;
        Thread.sleep(350);
    }

    static Image paint() {
        Image image = Image.createImage(view().width, view().height);
        view().paint(image.getGraphics());
        return image;
    }

    static void play() throws InterruptedException {
        menu();
        press(Canvas.KEY_NUM5);
        // Presses 5 through however many pages come before state 2, the play screen.
        while (game.state != 2) {
            press(Canvas.KEY_NUM5);
        }
    }

    // the left edge of the hull on the horizon, or -1 with no ship in view
    static int hullLeft() {
        int[] row = new int[view().width];
        // Row horizon - 3 lies inside every 6 px hull bar but below the transport house and the
        // carrier deck, so the first grey pixel is the hull's left edge.
        paint().getRGB(row, 0, row.length, 0, view().height / 3 - 3, row.length, 1);
        for (int x = 0; x < row.length; x++) {
            if ((row[x] & 0xffffff) == 0x404040) {
                return x;
            }
        }
        return -1;
    }

    // fires when a transport heading that way will be above the aim as the torpedo reaches the horizon (13 ticks of 2 px)
    static void sinkTransport(int heading) throws InterruptedException {
        // A transport is 30 px long, so its middle sits at hull + 15, and it sails heading * 26 px
        // while the torpedo runs. With aim 120 and heading 1, launchAt is 120 - 15 - 26 = 79; a
        // hull at 79 ends at 105, spanning 105 to 134 around 120.
        int launchAt = game.aim - 15 - heading * 26;
        waitFor(() -> hullLeft() >= 0 && (hullLeft() - launchAt) * heading >= 0);
        int before = score.score;
        press(Canvas.KEY_NUM5);
        // Waits on the score, because the hit is only judged when the torpedo reaches the horizon.
        waitFor(() -> score.score > before);
    }

    @Test
    public void startsOnTheMenuAndKeepsSoundOverPause() throws Exception {
        menu();
        int[] menuText = new int[view().width * 100];
        // Reads 100 rows from y 60, which covers the items drawn from y 80; any red pixel shows a
        // highlighted item.
        paint().getRGB(menuText, 0, view().width, 0, 60, view().width, 100);
        boolean chosen = false;
        for (int i = 0; i < menuText.length; i++) {
            chosen |= (menuText[i] & 0xffffff) == 0xff0000;
        }
        assertTrue(chosen);

        GameState.soundOn = false;
        // Pausing and resuming must leave the sound setting as it was.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertFalse(GameState.soundOn);
        GameState.soundOn = true;
    }

    @Test
    public void menuStartsANewGameAndShowsBestResults() throws Exception {
        menu();
        // The score is made nonzero first, so the reset by New game can be seen.
        score.sinkCarrier();
        press(Canvas.KEY_NUM5);
        assertEquals(0, game.state);
        assertEquals(1, game.stage);
        assertEquals(0, score.score);

        menu();
        // One step down selects Best results; a further 5 on that screen leads back to state 15.
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM5);
        assertEquals(1, game.state);
        press(Canvas.KEY_NUM5);
        assertEquals(15, game.state);
    }

    @Test
    public void rulesAndBriefingPageThenStartTheLevelClock() throws Exception {
        final int[] whistles = new int[1];
        // Counts the calls to play instead of playing audio.
        game.sound = new Sound() {
            public void play(String resource) {
                whistles[0]++;
            }
        };
        menu();
        press(Canvas.KEY_NUM5);
        press(Canvas.KEY_NUM5);
        press(Canvas.KEY_NUM2);
        press(Canvas.KEY_NUM5);
        assertEquals(0, game.state);
        press(Canvas.KEY_NUM5);
        assertEquals(5, game.state);
        press(Canvas.KEY_NUM5);
        assertEquals(5, game.state);
        long before = System.currentTimeMillis();
        press(Canvas.KEY_NUM5);
        assertEquals(2, game.state);
        assertEquals(1, whistles[0]);
        // Leaving the briefing sets the level clock and the ship timer to the same instant.
        assertTrue(game.level.startTime >= before);
        assertEquals(game.level.startTime, game.timer.time);

        // each whistle releases the stream of the one before
        game.sound = new Sound();
        // Counts this process's open file descriptors through Linux /proc; 50 plays may leave at
        // most 4 more open.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            game.sound.play("/audio/whistle.amr");
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 5);
    }

    @Test
    public void wrapCutsAtSpacesAndStartsALineAtNewline() {
        String[] lines = TextWrapper.wrap("a torpedoesandtorpedoes b\nc d", GameState.font, 40);
        assertEquals(4, lines.length);
        assertEquals("a", lines[0]);
        assertEquals("torpedoesandtorpedoes", lines[1]);
        assertEquals("b", lines[2]);
        assertEquals("c d", lines[3]);
    }

    @Test
    public void sinkingTheConvoyWinsTheStageWithItsBonusesAndTally() throws Exception {
        play();
        waitFor(() -> hullLeft() >= 0);
        // A far-future timer.time keeps the second transport of stage 1 out, so only the first one
        // is on the sea.
        game.timer.time = Long.MAX_VALUE / 2;
        sinkTransport(1);
        assertEquals(100, score.score);
        assertEquals(2, game.state);
        // Setting timer.time to 0 lets the second transport in on the next tick.
        game.timer.time = 0;
        press(Canvas.KEY_NUM6);
        press(Canvas.KEY_NUM6);
        sinkTransport(-1);
        waitFor(() -> game.state == 6);
        // Two transports at 100 each, two of the four torpedoes unused at 5 each, and the 200
        // bonus for the convoy make 410.
        assertEquals(100 + 100 + 2 * 5 + 200, score.score);

        Thread.sleep(350);
        for (int frame = 0; frame < 30; frame++) {
            paint();
        }
        // The totals shown are read from ScoreBoard's private fields and must match the real ones.
        assertEquals(score.levelScore, shown("displayedLevel"));
        assertEquals(score.score, shown("displayedScore"));

        press(Canvas.KEY_NUM5);
        waitFor(() -> game.state == 0);
        // After the win, 5 leads to the next stage's page with stage set to 2.
        assertEquals(2, game.stage);
    }

    static int shown(String total) throws Exception {
        Field field = ScoreBoard.class.getDeclaredField(total);
        field.setAccessible(true);
        return field.getInt(score);
    }

    @Test
    public void torpedoesLostAtEmptySeaEndTheStage() throws Exception {
        play();
        // With no ship let in, each torpedo runs to an empty horizon, and the stage is lost once
        // the fourth finishes.
        game.timer.time = Long.MAX_VALUE / 2;
        while (game.state == 2) {
            press(Canvas.KEY_NUM5);
        }
        // Ending well inside 30 s shows the loss came from the spent torpedoes and not from the 60
        // s limit.
        assertTrue(System.currentTimeMillis() < game.level.startTime + 30000);
        assertEquals(0, score.score);
        waitFor(() -> game.state == 1);
    }

    @Test
    public void lostGameStoresOnlyABeatenBestResult() throws Exception {
        int best = new ScoreRecord("hsl", 1).value;
        play();
        // Pushes the score past the stored best by adding destroyers directly.
        while (score.score <= best) {
            score.sinkDestroyer();
        }
        // Moving startTime back 60 s runs out stage 1's 60 s clock at once.
        game.level.startTime -= 60000;
        waitFor(() -> game.state == 1);
        assertEquals(score.score, new ScoreRecord("hsl", 1).value);

        best = score.score;
        play();
        game.level.startTime -= 60000;
        waitFor(() -> game.state == 1);
        // The second game restarts from a score of 0, which does not beat the best, so the stored
        // value stays.
        assertEquals(best, new ScoreRecord("hsl", 1).value);
    }
}
