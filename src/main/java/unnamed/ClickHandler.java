package unnamed;

public final class ClickHandler extends WidgetListener {
    private final HorizontalScroller holder;

    private final DataSource owner;

    public ClickHandler(DataSource owner, HorizontalScroller holder) {
        this.owner = owner;
        this.holder = holder;
    }

    public void onAction(Widget w) {
        // Acts on the holder's selected item, not on the widget passed in. Nothing is posted
        // unless that item is a LinkElement.
        Widget w2 = holder.getSelectedItem();
        if (w2 != null && w2 instanceof LinkElement) {
            LinkElement le = (LinkElement) w2;
            EventBus.getInstance().dispatch(new ConfigEntry("clicked", le, null));
        }
    }
}
