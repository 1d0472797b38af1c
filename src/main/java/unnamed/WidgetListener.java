package unnamed;

/**
 * Listener of widgets, lists and soft keys: onAction on fire, onShow when a list item is chosen,
 * onCancel when a list is cancelled and onFocusChange when a widget's shown state changes. Only
 * onAction must be written; the others do nothing unless overridden.
 */
public abstract class WidgetListener {

    public abstract void onAction(Widget source);

    public void onShow(ItemList list, int index) {
    }

    public void onCancel(Widget source) {
    }

    public void onFocusChange(Widget source, boolean shown) {
    }
}
