/*
 * Stands in for the device Graphics so widget paint code can run without a screen. Colour and font
 * calls are ignored, and each draw only adds to the public records the tests read after a paint.
 * The clip getters report the last rectangle given to setClip, starting from the full screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Test helper: a 240x320 Graphics that draws nothing and records what the widgets draw on it: the
 * strings, the areas of the images, the fills and the clips set.
 */
public class UiRecorder extends Graphics {
    public final StringBuffer text = new StringBuffer();
    public final Vector images = new Vector();
    public final Vector clips = new Vector();
    public int fills;
    /**
     * Starts as a copy of the screen rect; each setClip replaces it and also appends it to clips,
     * so clips.elementAt(0) is the first clip a paint set.
     */
    private Rect clip = new Rect(LayoutConstants.screenRect);

    public GraphicsContext context() {
        GraphicsContext g = new GraphicsContext();
        g.setGraphics(this);
        return g;
    }

    public void setClip(int x, int y, int w, int h) {
        clip = new Rect(x, y, w, h);
        clips.addElement(clip);
    }

    public int getClipX() {
        return clip.x;
    }

    public int getClipY() {
        return clip.y;
    }

    public int getClipWidth() {
        return clip.width;
    }

    public int getClipHeight() {
        return clip.height;
    }

    public void setColor(int rgb) {
    }

    public void setFont(Font f) {
    }

    public void drawString(String s, int x, int y, int anchor) {
        // The space keeps consecutive strings apart, so tests can match "Canal0 Canal1 " or trim
        // the result.
        text.append(s).append(' ');
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        images.addElement(new Rect(x, y, img.getWidth(), img.getHeight()));
    }

    public void drawRegion(Image img, int xs, int ys, int w, int h, int t, int x, int y, int anchor) {
        // Records the destination area with the region's size, so two paints of the same item
        // compare equal wherever the source region lies.
        images.addElement(new Rect(x, y, w, h));
    }

    public void fillRect(int x, int y, int w, int h) {
        fills++;
    }

    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
        fills++;
    }
}
