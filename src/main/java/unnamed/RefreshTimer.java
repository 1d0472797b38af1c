package unnamed;

import java.util.Timer;

/**
 * The catalogue refresh timer that ClientConfig.startRefresh builds, whose listeners it notifies at
 * a fixed rate. All refresh timers share this one static Timer thread.
 */
public abstract class RefreshTimer extends EventDispatcher {
    static Timer timer = new Timer();
}
