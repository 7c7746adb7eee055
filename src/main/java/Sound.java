import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Holds at most one player, so a new sound cuts off the last. With soundOn false nothing plays.
 */
public class Sound {
    private InputStream stream;
    private Player player;

    public void play(String resource) {
        if (GameState.soundOn) {
            try {
                // the last sound is done with: release its player and stream first
                if (player != null) {
                    player.close();
                }
                if (stream != null) {
                    stream.close();
                }
                stream = getClass().getResourceAsStream(resource);
                // Every resource is played as AMR audio, whatever its name.
                player = Manager.createPlayer(stream, "audio/amr");
                player.start();
            } catch (Exception e) {
                // no sound on this phone: play on without it
            }
        }
    }
}
