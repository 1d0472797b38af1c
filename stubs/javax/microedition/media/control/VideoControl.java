/*
 * Stand-in for the device's JSR-135 VideoControl, which no registry serves: the members the client calls.
 */
package javax.microedition.media.control;

public interface VideoControl extends GUIControl {
	void setDisplayLocation(int x, int y);

	void setVisible(boolean visible);
}
