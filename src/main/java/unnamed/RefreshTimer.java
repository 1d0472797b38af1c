package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The catalogue refresh timer that ClientConfig.startRefresh builds: it notifies its listeners at
 * a fixed rate. All refresh timers share one static Timer thread. An interval of zero or less
 * schedules nothing.
 */
public class RefreshTimer extends EventDispatcher {
    private static Timer timer = new Timer();
    private TimerTask timerTask = null;

    public RefreshTimer(long interval) {
        final EventDispatcher self = this;
        if (interval > 0) {
            timerTask = new TimerTask() {
                public void run() {
                    try {
                        // Swallowing the exception keeps java.util.Timer alive. An exception
                        // escaping a task would cancel the shared timer for every dispatcher.
                        self.notifyAsync();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            };
            // The period is at least one minute. For example, the default 30000 ms becomes
            // 60000 ms.
            timer.scheduleAtFixedRate(timerTask, Math.max(interval, 60000), Math.max(interval, 60000));
        }
    }
}
