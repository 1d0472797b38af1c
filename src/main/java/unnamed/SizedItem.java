package unnamed;

/**
 * Base of the rows an ItemList shows: a widget of a fixed size that bind(list, locator, row)
 * fills with the data of one row, and that the list tells about focus changes.
 */
public abstract class SizedItem extends Widget implements ActionHandler {
    public abstract Size getSize();

    /**
     * Binds the row's data, read through the locator, to this item's widgets.
     */
    public abstract void bind(ItemList list, Locator locator, int row);

    public abstract void onFocusChanged(boolean focused, boolean immediate);

    /**
     * The owner is also the parent, though the row is not its child: the bounds the list gives
     * are offsets from the list, and the row's redraw requests go up through it.
     */
    public void setOwner(ItemList owner) {
        setParent(owner);
    }

    /**
     * The list marks every other row as selected, for alternating rows; a row that shows it
     * overrides this.
     */
    public void setSelected(boolean selected) {
    }

    public void onEvent(EventDispatcher event) {
    }
}
