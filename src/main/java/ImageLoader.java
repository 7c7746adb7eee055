/*
 * Loads an image resource by path, turning a failed read into an unchecked RuntimeException that
 * names the path.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    public static Image load(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            throw new RuntimeException(name + ": " + e.getMessage());
        }
    }
}
