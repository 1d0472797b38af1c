package unnamed;

import java.util.Vector;

public class DialogQueue extends EventDispatcher {
	private Vector pending = new Vector();
	private DialogBatch handler = null;

	public void setHandler(DialogBatch handler) {
		this.handler = handler;
	}

	/**
	 * FIFO: removes and returns the oldest batch, or null when the queue is empty.
	 */
	public synchronized DialogBatch poll() {
		if (pending.size() > 0) {
			DialogBatch model = (DialogBatch) pending.elementAt(0);
			pending.removeElementAt(0);
			return model;
		}

		return null;
	}

	public void enqueue(DialogBatch model) {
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
