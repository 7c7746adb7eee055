/*
 * Splits text into lines that fit a pixel width in the given font. Each paragraph between newlines
 * is filled word by word. A new line starts when adding the next word would pass width. A single
 * word wider than width stays whole on its own line, and an empty paragraph gives an empty line.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper {
    public static String[] wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        // The <= means empty text, or text ending in a newline, still yields a final empty line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = "";
            for (int pos = start; pos < end; ) {
                int space = text.indexOf(' ', pos);
                // A space lying past the newline is ignored, so the last word stops at the
                // paragraph's end.
                if (space < 0 || space > end) {
                    space = end;
                }
                String word = text.substring(pos, space);
                if (line.length() == 0) {
                    line = word;
                } else if (font.stringWidth(line + " " + word) > width) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = line + " " + word;
                }
                pos = space + 1;
            }
            lines.addElement(line);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
