/*
 * A decoration that keeps an index and returns its stored text whatever event resolveText is
 * given.
 */
package unnamed;

public class TextItem extends Decoration {

	public int index;

	public TextItem(int index) {
		this.index = index;
		this.alignment = 0;
	}

	public String resolveText(EventDispatcher event) {
		return text;
	}
}
