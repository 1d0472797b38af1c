package unnamed;

import java.util.Vector;

/**
 * The session's registry of dialog sessions (DialogSession). The session counts as busy while any of
 * them shows its loading box.
 */
public class RequestRegistry {
    private Vector requests = new Vector();

    public synchronized void add(DialogSession request) {
        requests.addElement(request);
    }

    public synchronized boolean isBusy() {
        for (int i = 0; i < requests.size(); i++) {
            if (((DialogSession) requests.elementAt(i)).isShowing()) {
                return true;
            }
        }
        return false;
    }
}
