/*
 * Static flags, limits and paths shared across the client, with helpers for keeping the backlight
 * on and building paths.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;

public class DisplayUtil {
	/**
	 * ResourceMap applies this and maxStoreSize only when they are greater than 0, so the default
	 * 0 means no limit.
	 */
	public static int maxEntrySize = 0;
	public static int maxStoreSize = 0;

	public static boolean debugEnabled = false;

	public static int activeIndex = -1;

	public static int retryCount = 0;

	public static String videoDirectory = "e:/video/";

	public static boolean noDaylightSaving = false;

	public static boolean soundEnabled = true;

	public static boolean muted = false;

	public static boolean debugModeAllowed = false;

	public static boolean visible = true;

	public static boolean debugWhileRunning = false;

	public static void keepScreenLit(Display display) {

		// Each call starts a new Timer that runs immediately and then every 5000 ms. Each run sets
		// the lights with DeviceControl and asks for garbage collection, ignoring any exception.
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				try {
					com.nokia.mid.ui.DeviceControl.setLights(0, 100);
					System.gc();
				} catch (Exception e) {
				}
			}
		}, 0, 5000);
	}

	public static String resolveOtherPath(String path) {
		// Plain concatenation, so the path should begin with a slash. For example, "/a.png" gives
		// "c:/other/a.png".
		return "c:/other" + path;
	}
}
