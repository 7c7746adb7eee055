/**
 * GameState.play brings in the next ship 2000 ms after time.
 */
public final class Timer {
    // the moment the last ship of the convoy came into view
    public long time;
}
