package unnamed;

public class TextItem extends Overlay {

	public int index;

	public TextItem(int index) {
		this.index = index;
		this.level = 0;
	}

	/**
	 * Ignores the event and returns the stored text.
	 */
	public String getText(Event event) {
		return text;
	}
}
