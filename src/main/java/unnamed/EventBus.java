/*
 * Process-wide publish/subscribe hub. Listeners register under an event name, an event value, or
 * both, in one shared table. Each dispatch starts a new thread, which notifies the listeners keyed
 * by the event's value, then those keyed by its name, then the global listeners. Exceptions thrown
 * by listeners are swallowed.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class EventBus {

    /**
     * Created lazily by getInstance.
     */
    public static EventBus instance = null;
    /**
     * Names and values share this table, so a value that equals a name string reaches the same
     * listener list.
     */
    public Hashtable listenersByKey = null;
    public Vector globalListeners = null;

    public EventBus() {
        listenersByKey = new Hashtable();
        globalListeners = new Vector();
    }

    public static EventBus getInstance() {
        if (instance == null) instance = new EventBus();
        return instance;
    }

    /**
     * A listener is added at most once per key.
     */
    private void addKeyListener(EventBusListener inputListener, Object key) {
        Vector listeners = (Vector) listenersByKey.get(key);

        if (listeners == null) {
            listeners = new Vector();
            listeners.addElement(inputListener);
            listenersByKey.put(key, listeners);
        } else {
            if (!listeners.contains(inputListener)) listeners.addElement(inputListener);
        }
    }

    /**
     * Either key may be null. A listener registered under both the name and the value is notified
     * twice by an event that matches both.
     */
    public void subscribe(EventBusListener inputListener, String eventName, Object eventValue) {
        if (eventName != null) {
            addKeyListener(inputListener, eventName);
        }
        if (eventValue != null) {
            addKeyListener(inputListener, eventValue);
        }
    }

    public void dispatch(final BusEvent incoming) {
        // The caller returns at once, and separate dispatches run on separate threads with no
        // ordering between them.
        new Thread() {
            public void run() {
                try {
                    Vector vector = null;

                    if (incoming == null) return;

                    if (incoming.getValue() != null) {
                        vector = (Vector) listenersByKey.get(incoming.getValue());
                        if (vector != null)
                            dispatchTo(vector, incoming);
                    }
                    if (incoming.getName() != null) {
                        vector = (Vector) listenersByKey.get(incoming.getName());
                        if (vector != null)
                            dispatchTo(vector, incoming);
                    }
                    if (globalListeners != null)
                        dispatchTo(globalListeners, incoming);
                } catch (Exception exception) {
                }
            }

            private void dispatchTo(Vector vector, BusEvent event) {
                Object snapshot[] = null;

                // Copying under the vector's lock lets listeners be notified without holding it,
                // so a concurrent subscribe does not disturb the iteration.
                synchronized (vector) {
                    snapshot = new Object[vector.size()];
                    vector.copyInto(snapshot);
                }

                for (int n = 0; n < snapshot.length; ++n) {
                    try {
                        ((EventBusListener) snapshot[n]).onBusEvent(event);
                    } catch (Exception exception) {
                    }
                }

            }

        }.start();
    }

}
