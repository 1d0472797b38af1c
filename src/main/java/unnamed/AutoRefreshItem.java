/*
 * Clock labels that show the server time as hour and minute, all kept current by one shared timer.
 * create() builds each label, adds it to the shared instances list and starts the timer on first
 * use. Every 10 seconds the task rewrites and invalidates each label in the list; removeInstance
 * takes a label out so it stops updating.
 */
package unnamed;

import java.util.TimerTask;
import java.util.Vector;

public class AutoRefreshItem extends TextLabel {

    private static TimerTask refreshTask;
    private static Vector instances = new Vector();

    /**
     * Synchronized on the class, so two concurrent callers cannot both see refreshTask null and
     * start two timers; the label returned is the one just appended.
     */
    public static synchronized AutoRefreshItem create() {
        if (instances == null) {
            instances = new Vector();
        }
        synchronized (instances) {
            instances.addElement(new AutoRefreshItem());
        }
        if (refreshTask == null) {
            AutoRefreshItem.scheduleRefresh();
        }
        return (AutoRefreshItem) instances.lastElement();
    }

    private AutoRefreshItem() {
        setFont(Fonts.plainSmallFont);
        setBounds(new Rect(LayoutConstants.buttonRect));
        setText(MiscUtil.formatHourMinute(MiscUtil.serverTimeMillis()));
        setDefaultColor(-1);
        setAlignment(2);
    }

    private static void scheduleRefresh() {
        refreshTask = new TimerTask() {
            public void run() {
                try {
                    // Exceptions are swallowed here because an exception escaping run() would end
                    // the Timer's thread and stop every later refresh.
                    AutoRefreshItem.onTimer();
                } catch (Exception e) {
                }
            }
        };
        // Zero delay makes the first refresh run at once, and the 10000 ms period gives one update
        // every 10 seconds; the task is never cancelled.
        Widget.timer.schedule(refreshTask, 0L, 10000L);
    }

    private static void refreshAll() {
        if (AutoRefreshItem.instances == null) {
            return;
        }
        // Holding the list's lock for the whole pass means removeInstance waits until every label
        // has been updated.
        synchronized (AutoRefreshItem.instances) {
            int i = 0;
            while (i < AutoRefreshItem.instances.size()) {
                ((AutoRefreshItem) AutoRefreshItem.instances.elementAt(i)).setText(MiscUtil.formatHourMinute(MiscUtil.serverTimeMillis()));
                ((AutoRefreshItem) AutoRefreshItem.instances.elementAt(i)).invalidate();
                ++i;
            }
        }
    }

    public static void removeInstance(AutoRefreshItem item) {
        if (instances == null) {
            return;
        }
        synchronized (instances) {
            instances.removeElement(item);
        }
    }

    public static void onTimer() {
        refreshAll();
    }
}
