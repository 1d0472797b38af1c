package unnamed;

import java.util.Vector;

/**
 * MenuScreen's slot chooser: a list of the channels in the channel list; fire on one puts it on
 * the slot and goes back to the slot grid. With no channels only the empty-list message shows.
 * DialogStateListener is the list's listener.
 */
public class DialogState extends PlainPanel {
    private final MenuScreen menu;
    private final int slot;
    private final Entries model;
    private final ItemList list;

    /**
     * The channels offered, as rows of title, description and logo URL.
     */
    public static class Entries implements Locator {
        public Vector entries;

        public int getRowCount(ItemList list) {
            return entries.size();
        }

        public Object lookup(ItemList list, int column, int row) {
            ListItem item = (ListItem) entries.elementAt(row);
            switch (column) {
                case 0:
                    return item.getTitle();
                case 1:
                    return item.getDescription();
                case 2:
                    return item.getLogoUrl();
                default:
                    return null;
            }
        }
    }

    /**
     * @param slot the slot to fill, 1 to 9
     */
    public DialogState(MenuScreen menu, int slot) {
        this.menu = menu;
        this.slot = slot;
        setBounds(new Rect(LayoutConstants.detailScreenRect));
        setBackgroundImage(ImageRegistry.getMainBackground());
        setFilled(true);

        model = new Entries();
        model.entries = ServiceRegistry.getInstance().getSession().getChannelListModel().getSorted();

        list = new ItemList(12, 2, true, false, true, true);
        list.setBounds(new Rect(LayoutConstants.pageRect));
        list.setItemClass(ChannelRowView.class);
        list.setCountProvider(model);
        list.setListener(new DialogStateListener(this));
        if (isMessageOnly()) {
            addChild(ChannelListModel.createNoChannelsMessage());
        } else {
            addChild(list);
            list.rebuildItems();
        }
    }

    /**
     * True when there is no channel to choose.
     */
    public boolean isMessageOnly() {
        return model.entries.size() == 0;
    }

    public static Entries getEntries(DialogState ds) {
        return ds.model;
    }

    public static ItemList getList(DialogState ds) {
        return ds.list;
    }

    /**
     * Puts the channel on the slot and shows the slot grid again.
     */
    public static void assignToSlot(DialogState ds, ListItem item) {
        ServiceRegistry.getInstance().getLocalizer().getFavorites().assign(item.getId(), ds.slot);
        ds.menu.showPage(ds.slot);
    }
}
