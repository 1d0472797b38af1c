package unnamed;

import java.util.Vector;

public class DialogQueue extends EventDispatcher {
	private Vector pending = new Vector();
	private MenuModel handler = null;

	public void setHandler(MenuModel handler) {
		this.handler = handler;
	}

	/**
	 * FIFO: removes and returns the oldest model, or null when the queue is empty.
	 */
	public synchronized MenuModel poll() {
		if (pending.size() > 0) {
			MenuModel model = (MenuModel) pending.elementAt(0);
			pending.removeElementAt(0);
			return model;
		}

		return null;
	}

	public void enqueue(MenuModel model) {
		// Does not notify listeners. Call signal for that.
		pending.addElement(model);
	}

	public void signal() {
		notifyAsync();
	}

	public boolean hasPending() {
		return pending.size() > 0;
	}
}
