package unnamed;

import javax.microedition.lcdui.Image;

/**
 * This interface describes relevant methods of labels, having a text and an icon.
 */
public interface IconLabel {
    /**
     * Returns the text shown together with the icon from getIcon.
     */
    String getUrl();

    Image getIcon();
}
