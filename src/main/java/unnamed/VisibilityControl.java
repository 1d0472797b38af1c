/*
 * Groups widgets so that one visibility string switches them all together; tag and label are
 * stored as given.
 */
package unnamed;

import java.util.Vector;

public class VisibilityControl {

	private String tag = null;
	private String visibility = null;
	private String label = null;
	private Vector widgets = null;

	public VisibilityControl() {
	}

	public void addWidget(Widget w) {
		if (widgets == null) {
			widgets = new Vector();
		}
		widgets.addElement(w);
	}

	/**
	 * "none" hides every widget added so far and any other value shows them; widgets added later
	 * keep their own state.
	 */
	public void setVisibility(String vis) {
		visibility = vis;
		if (widgets != null) {
			for (int i = 0; i < widgets.size(); i++) {
				if (vis.equals("none")) {
					((Widget) widgets.elementAt(i)).setVisible(false);
				} else {
					((Widget) widgets.elementAt(i)).setVisible(true);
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
