package unnamed;

/**
 * Usage tracking of the AppController (sharing a bundle is the only tracked action). The client
 * has no tracking service to report to, so the calls record nothing.
 */
public class Tracker {

    public void trackShare(String title, String category) {
    }
}
