/*
 * Creates four system-face fonts once, when the class is first used, and shares them as constants
 * for drawing; three are small, one is medium.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The system fonts the labels and decorations draw with.
 */
public class Fonts {
    /**
     * Font.getFont gives the device's closest match, so the size and style drawn may differ from
     * those requested.
     */
    public static final Font plainSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font boldSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font italicSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
    public static final Font boldDefaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
}
