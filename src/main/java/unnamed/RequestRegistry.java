package unnamed;

import java.util.Vector;

/**
 * The session's registry of dialog sessions (DataSource). The session counts as busy while any of
 * them shows its loading box.
 */
public class RequestRegistry {
    private Vector requests = new Vector();

    public synchronized void add(DataSource request) {
        requests.addElement(request);
    }

    public synchronized boolean isBusy() {
        for (int i = 0; i < requests.size(); i++) {
            if (((DataSource) requests.elementAt(i)).isShowing()) {
                return true;
            }
        }
        return false;
    }
}
