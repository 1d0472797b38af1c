/*
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves. The emulated phone has no
 * backlight to drive, so setting the lights does nothing.
 */
package com.nokia.mid.ui;

public final class DeviceControl {
    public static void setLights(int num, int level) {
    }
}
