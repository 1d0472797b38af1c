package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Static drawing helpers: saving and setting the clip of a GraphicsContext, scaling images to a
 * widget's size, cutting text to a width, and colours by name.
 */
public final class ClipState {

    private static final String[] COLOR_NAMES = {
        "black", "silver", "gray", "white", "maroon", "red", "purple", "fuchsia",
        "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua"
    };

    private static final int[] COLOR_VALUES = {
        0x000000, 0xC0C0C0, 0x808080, 0xFFFFFF, 0x800000, 0xFF0000, 0x800080, 0xFF00FF,
        0x008000, 0x00FF00, 0x808000, 0xFFFF00, 0x000080, 0x0000FF, 0x008080, 0x00FFFF
    };

    private ClipState() {
    }

    /**
     * Returns the current clip of the context as a new Rect.
     */
    public static Rect save(GraphicsContext g) {
        return new Rect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    }

    /**
     * Sets the clip of the context to the rect, replacing the current clip.
     */
    public static void apply(Rect r, GraphicsContext g) {
        g.setClip(r.x, r.y, r.width, r.height);
    }

    /**
     * Returns a copy of the image resized to width x height (nearest pixel, alpha kept).
     */
    public static Image scale(Image src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int[] srcPixels = new int[srcWidth * srcHeight];
        src.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (y * srcHeight / height) * srcWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = srcPixels[row + x * srcWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Returns the text unchanged when it fits in width; otherwise cuts characters from its end
     * until it fits, followed by "..." when ellipsis is true.
     */
    public static String fitText(String text, int width, Font font, boolean ellipsis) {
        if (font.stringWidth(text) <= width) {
            return text;
        }
        String suffix = ellipsis ? "..." : "";
        int length = text.length();
        while (length > 0 && font.stringWidth(text.substring(0, length) + suffix) > width) {
            length--;
        }
        return text.substring(0, length) + suffix;
    }

    /**
     * Returns the ARGB value of a basic colour name (black if unknown), with alpha from 0.0 to 1.0.
     */
    public static int colorOf(String name, double alpha) {
        int rgb = 0;
        for (int i = 0; i < COLOR_NAMES.length; i++) {
            if (COLOR_NAMES[i].equals(name)) {
                rgb = COLOR_VALUES[i];
            }
        }
        return ((int) (alpha * 255) << 24) | rgb;
    }
}
