package unnamed;

import java.util.Vector;

public class VisibilityControl {

	private String tag = null;
	private String visibility = null;
	private String label = null;
	private Vector listeners = null;

	public VisibilityControl() {
	}

	public void addListener(Widget w) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(w);
	}

	/**
	 * "none" hides every listener widget, and any other value shows them. vis must not be null
	 * once a listener has been added.
	 */
	public void setVisibility(String vis) {
		visibility = vis;
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				if (vis.equals("none")) {
					((Widget) listeners.elementAt(i)).setClickable(false);
				} else {
					((Widget) listeners.elementAt(i)).setClickable(true);
				}
			}
		}
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
