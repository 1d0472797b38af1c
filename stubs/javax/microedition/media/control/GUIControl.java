/*
 * Stand-in for the device's JSR-135 GUIControl, which no registry serves: the members the client calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface GUIControl extends Control {
    Object initDisplayMode(int mode, Object arg);
}
