import javax.microedition.media.Manager;

public class Sound {
    public void play(String resource) {
        if (GameState.soundOn) {
            try {
                Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/amr").start();
            } catch (Exception e) {
                // no sound on this phone: play on without it
            }
        }
    }
}
