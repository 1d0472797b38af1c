package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An image of the image cache, with the URL it was loaded from.
 */
public interface CachedImage {
    /**
     * Returns the URL of the image that getIcon gives.
     */
    String getUrl();

    Image getIcon();
}
