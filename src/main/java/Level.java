/**
 * Builds one stage's settings from tables indexed by stage - 1, so stage runs from 1 to 7: the
 * convoy letters, the torpedo count and the time limit, plus two texts. rules spells out the keys,
 * the scores and this stage's limits. text is the briefing: it names each ship type present with
 * its count, adds a plural s when the count is above one, and joins the types by commas in T, C, D
 * order. For stage 3, convoy TDC reads "1 transport, 1 carrier, 1 destroyer", with 5 torpedoes and
 * 60 seconds. startTime is not set here.
 */
public final class Level {
    // T transport, C carrier, D destroyer, in the order they come into view
    private static final String[] CONVOYS = {"TT", "TCT", "TDC", "CTDT", "DCDT", "CDTDC", "DCDTDCD"};
    private static final int[] TORPEDOES = {4, 5, 5, 6, 6, 7, 9};
    private static final int[] SECONDS = {60, 60, 60, 75, 75, 90, 90};
    public String convoy;
    public int torpedoes;
    public int seconds;
    public String text;
    public String rules;
    public long startTime;

    public Level(int stage) {
        convoy = CONVOYS[stage - 1];
        torpedoes = TORPEDOES[stage - 1];
        seconds = SECONDS[stage - 1];
        rules = "Stage " + stage + "\nAim the periscope with 4 and 6 or left and right, and launch a torpedo with 5 or fire."
                + " One torpedo runs at a time: when it reaches the horizon it sinks the ship above it.\n"
                + "Transport: 100 points\nCarrier: 150 points\nDestroyer: 250 points\n"
                + "Each torpedo left: 5 points\nConvoy sunk: 200 points\n"
                + "Sink all " + convoy.length() + " ships with " + torpedoes + " torpedoes in " + seconds + " seconds.";
        StringBuffer ships = new StringBuffer();
        appendShips(ships, 'T', "transport");
        appendShips(ships, 'C', "carrier");
        appendShips(ships, 'D', "destroyer");
        text = "Commander, a convoy of " + ships + " is crossing our sector. They come into view one at a time"
                + " and sail to and fro along the horizon.\nYou have " + torpedoes + " torpedoes and " + seconds
                + " seconds before their escort finds us. Sink every ship.\nGood hunting!";
    }

    private void appendShips(StringBuffer ships, char type, String name) {
        int count = 0;
        for (int i = 0; i < convoy.length(); i++) {
            if (convoy.charAt(i) == type) {
                count++;
            }
        }
        if (count > 0) {
            ships.append(ships.length() > 0 ? ", " : "").append(count).append(' ').append(name).append(count > 1 ? "s" : "");
        }
    }
}
