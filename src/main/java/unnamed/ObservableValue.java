/*
 * An int value guarded by the object's lock, with the previous value and an updating flag.
 * setValue stores the new value and then notifies listeners.
 */
package unnamed;

public class ObservableValue extends EventDispatcher {
	private int value;

	private int previousValue;

	private boolean updating;

	public ObservableValue(int defaultValue) {
		this.value = defaultValue;
		// -1 until the first setValue.
		this.previousValue = -1;
		this.updating = false;
	}

	public synchronized int getValue() {
		return value;
	}

	public synchronized int getPreviousValue() {
		return previousValue;
	}

	public void setValue(int value) {
		synchronized (this) {
			// Setting 5 over 3 leaves previous 3 and value 5. Setting the same value again still
			// notifies the listeners.
			previousValue = this.value;
			this.value = value;
		}
		// Called after the lock is released, so listeners run without holding this object's lock.
		notifyAsync();
	}

	public synchronized boolean isUpdating() {
		return updating;
	}

	public synchronized void setUpdating(boolean updating) {
		this.updating = updating;
	}

	public void notifyAsync() {
		Object[] listenersCopy = null;
		int size = 0;

		// Listeners are copied under the list's lock, so changes during dispatch only affect later
		// rounds. Exceptions and errors from one listener are swallowed, so the rest still run.
		synchronized (listeners) {
			listenersCopy = new Object[listeners.size()];
			listeners.copyInto(listenersCopy);
			size = listenersCopy.length;
		}

		for (int i = 0; i < size; i++) {
			ActionHandler listener = (ActionHandler) listenersCopy[i];
			if (listener != null) {
				try {
					listener.onEvent(this);
				} catch (Exception e) {
				} catch (Error e) {
				}
			}
		}
	}
}
