/*
 * Keeps a shared Vector of ActionHandler listeners and notifies all of them on a new thread,
 * passing this dispatcher to each onEvent call.
 */
package unnamed;

import java.util.Vector;

public abstract class EventDispatcher {
    public Vector listeners = new Vector();
    
    
    public void addListener(ActionHandler handler) {
        listeners.addElement(handler);
    }
    
    public void removeListener(ActionHandler handler) {
        listeners.removeElement(handler);
    }
    
    /**
     * Every call starts its own thread, so two calls can run handlers at the same time; within one
     * thread handlers run in list order, and any Exception or Error a handler throws is swallowed
     * so the rest still run.
     */
    public void notifyAsync() {
        new Thread() {
            public void run() {
                Object[] listenerArray;
                synchronized (listeners) {
                    // Copy the listeners under the lock, then dispatch from the copy.
                    listenerArray = new Object[listeners.size()];
                    listeners.copyInto(listenerArray);
                }
                
                for (int i = 0; i < listenerArray.length; i++) {
                    ActionHandler handler =
                            (ActionHandler)listenerArray[i];
                    
                    if (handler != null) {
                        try {
                            handler.onEvent(EventDispatcher.this);
                        } catch (Exception x) {
                        } catch (Error e) {
                        }
                    }
                }
            }
        }.start();
    }
}
