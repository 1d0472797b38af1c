package unnamed;

/**
 * Usage tracking of the AppController (the unsubscribe action of My subscriptions is the only
 * tracked one). The client has no tracking service to report to, so the calls record nothing.
 */
public class Tracker {

    public void trackUnsubscribe(String title, String category) {
    }
}
