/*
 * A server dialog item that holds its name, title, path and dismissable flag, and builds its
 * ordered list of screen slots. Building starts at the slot named by the path without its first
 * character, then follows each matched slot's tag to the next slot's name. Matched slots
 * accumulate across calls to match and are never cleared.
 */
package unnamed;

import java.util.Vector;

public class UserDialog extends ImageTextItem {

	private String name = null;
	private String title = null;
	private String path = null;
	private boolean finished = false;
	private Vector matched = new Vector();
	private boolean dismissable = false;

	/**
	 * A server dialog named name: the chain of its slots starts at path ("#slotName").
	 */
	public UserDialog(String name, String title, String path) {
		this.name = name;
		this.title = title;
		this.path = path;
	}

	/** Whether the user may close the dialog with the right soft key. */
	public void setDismissable(boolean dismissable) {
		this.dismissable = dismissable;
	}

	public boolean isDismissable() {
		return dismissable;
	}
	
	public Vector getMatched() { return this.matched; }

	public void match(Vector unmatched) {
		String remaining = this.path;
		boolean matchingFinished = false;

		while (!matchingFinished) {
			for(int i=0; i < unmatched.size(); i++) {
				ScreenSlot slot = (ScreenSlot)unmatched.elementAt(i);
				// substring(1) drops the leading character of the path or tag, so "#slotName"
				// matches a slot named "slotName".
				if ((remaining != null) && slot.getName().equals(remaining.substring(1))) {
					// The tag becomes the next name to look for; a null tag stops further matches.
					remaining = slot.getTag();
					this.matched.addElement(slot);
					break;
				} else {
					// Reaching the last slot without a match ends the walk, and an empty vector
					// skips the pass entirely.
					if (i+1 == unmatched.size()) {
						matchingFinished = true;
					}
				}
			}
			// Also stops a chain whose tags loop back, since matched can then grow no further than
			// the vector size.
			if (matched.size() >= unmatched.size()) {
				matchingFinished = true;
			}
		}
	}

	public boolean isFinished() { return this.finished; }

	public String getPath() {
		return path;
	}
}
