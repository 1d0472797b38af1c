package unnamed;

import java.util.Vector;

/**
 * ChannelListScreen's detail style: the visible channels of the channel list as rows of logo, title,
 * description and favourite badge, starting at the channel the grid had selected. Fire plays the
 * highlighted channel. The rows follow the channel list until onLayoutChanged.
 */
public class DetailPanel extends PlainPanel implements Locator, ActionHandler {
    private final ItemList list;
    private Vector channels;

    /**
     * @param page index of the channel to select first
     */
    public DetailPanel(int page, AppController controller) {
        setBounds(new Rect(LayoutConstants.detailScreenRect));
        setBackgroundImage(ImageRegistry.getMainBackground());
        setFilled(true);
        channels = ServiceRegistry.getInstance().getSession().getChannelListModel().getVisible();

        list = new ItemList(12, 2, true, false, true, true);
        list.setBounds(new Rect(LayoutConstants.pageRect));
        list.setItemClass(ChannelRowView.class);
        list.setCountProvider(this);
        list.setListener(new WidgetListener() {
            public void onAction(Widget w) {
            }

            public void onShow(ItemList l, int index) {
                if (index < channels.size()) {
                    ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().changeItem((ListItem) channels.elementAt(index));
                }
            }
        });
        addChild(list);
        list.rebuildItems();
        if (page >= 0 && page < channels.size()) {
            list.setSelectedIndex(page);
        }

        ServiceRegistry.getInstance().getSession().getChannelListModel().addListener(this);
        // The grid's options item showed the busy indicator over the options before switching to
        // this style; both go now.
        ServiceRegistry.getInstance().getAppController().getDialogSession().hide();
        ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
    }

    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    /**
     * The channel list changed: rebuild the rows.
     */
    public void onEvent(EventDispatcher event) {
        channels = ServiceRegistry.getInstance().getSession().getChannelListModel().getVisible();
        list.rebuildItems();
        invalidate();
    }

    /**
     * Called when ChannelListScreen swaps this panel out; stops following the channel list.
     */
    public void onLayoutChanged() {
        ServiceRegistry.getInstance().getSession().getChannelListModel().removeListener(this);
    }

    public int getRowCount(ItemList l) {
        return channels.size();
    }

    /**
     * Columns: 0 title, 1 description, 2 logo URL, 3 favourite digit (an Integer) or null.
     */
    public Object lookup(ItemList l, int column, int row) {
        Channel channel = (Channel) channels.elementAt(row);
        switch (column) {
            case 0:
                return channel.getTitle();
            case 1:
                return channel.getDescription();
            case 2:
                return channel.getLogoUrl();
            case 3:
                int slot = ServiceRegistry.getInstance().getLocalizer().getFavorites().findSlot(channel.getId());
                return slot != -1 ? new Integer(slot) : null;
            default:
                return null;
        }
    }
}
