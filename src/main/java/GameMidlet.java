/*
 * Runs the MIDlet lifecycle around one game-loop thread. startApp turns the flag saved by pauseApp
 * back into the sound setting and starts the thread if none is running. run builds a GameView and
 * repeats update and repaint about every 142 ms for as long as gameThread still names the running
 * thread. destroyApp clears that field, interrupts the thread and waits for it to end; run then
 * calls notifyDestroyed.
 */
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet implements Runnable {
    private GameState game;
    private volatile Thread gameThread;
    
    public GameMidlet() {
        try {
            this.game = GameState.getInstance();
        } catch (RuntimeException e) {
        }
    }
    
    public final void startApp() {
        // pauseApp stores sound on as 1 and off as 0. Setting the flag to 99 marks it as used, so
        // a startApp without a pause before it leaves soundOn as it is.
        if (game.pauseFlag == 1) {
            GameState.soundOn = true;
            game.pauseFlag = 99;
        } else if (game.pauseFlag == 0) {
            GameState.soundOn = false;
            game.pauseFlag = 99;
        }
        
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }
    
    public final void pauseApp() {
        game.pauseFlag = (GameState.soundOn ? 1 : 0);
    }
    
    public final void destroyApp(boolean unconditional) {
        // The field is cleared before the interrupt, so the loop test fails even if the thread was
        // not asleep. The interrupt ends any sleep at once.
        Thread t = this.gameThread;
        this.gameThread = null;
        t.interrupt();

        try {
            t.join();
        } catch (InterruptedException e) {
        }
    }
    
    public final void run() {
        try {
            Thread t = Thread.currentThread();
            GameView gameView = new GameView(this);
            int gcCounter = 0;
            while (this.gameThread == t) {
                long tickStart = System.currentTimeMillis();
                gameView.update();
                // In state 3 only update runs and no frame is painted.
                if (game.state != 3) {
                    gameView.repaint();
                    gameView.serviceRepaints();
                }
                
                // The counter runs 1 to 35, so System.gc is called about once every 35 ticks.
                if (gcCounter == 35) {
                    System.gc();
                    gcCounter = 0;
                }
                
                ++gcCounter;
                // A tick that took 40 ms sleeps 142 - 40 = 102 ms. A tick that took longer than
                // 142 ms starts the next one at once.
                long frameDelay = 142L - (System.currentTimeMillis() - tickStart);
                if (frameDelay > 0L) {
                    Thread.sleep(frameDelay);
                }
            }
        } catch (InterruptedException | RuntimeException e) {
        }

        // This is reached however the loop ends: the field was cleared, the sleep was interrupted,
        // or a RuntimeException was thrown.
        this.notifyDestroyed();
    }
}
