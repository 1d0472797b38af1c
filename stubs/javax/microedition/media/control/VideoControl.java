/*
 * Stand-in for the device's JSR-135 VideoControl, which no registry serves: the members the client calls.
 */
package javax.microedition.media.control;

public interface VideoControl extends GUIControl {
    int USE_DIRECT_VIDEO = 1;

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws javax.microedition.media.MediaException;

    void setVisible(boolean visible);
}
