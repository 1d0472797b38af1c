/*
 * When its action fires, dispatches a "clicked" bus event carrying the form's selected item, but
 * only when that item is a LinkElement; no selection or any other item does nothing.
 */
package unnamed;

public final class ClickHandler extends WidgetListener {
    private final DialogForm holder;

    private final DialogSession owner;

    public ClickHandler(DialogSession owner, DialogForm holder) {
        this.owner = owner;
        this.holder = holder;
    }

    public void onAction(Widget w) {
        Widget selected = holder.getSelectedItem();
        // The instanceof test is already false for null, so a missing selection falls through
        // without dispatching.
        if (selected != null && selected instanceof LinkElement) {
            LinkElement le = (LinkElement) selected;
            EventBus.getInstance().dispatch(new BusEvent("clicked", le, null));
        }
    }
}
