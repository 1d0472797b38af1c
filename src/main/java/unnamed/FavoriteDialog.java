package unnamed;

/**
 * Builds the dialogs of the channel list's favourite digits: replace the channel on a digit, add
 * the highlighted channel to a digit, remove it from its digit.
 */
public class FavoriteDialog {

    /**
     * Asks before the channel on digit `key` is replaced; OK runs `onOk`, which stores the new
     * channel and removes this dialog.
     */
    public static DialogScreen createFavoriteDialog(WidgetListener onOk, int key, int itemId, String oldTitle, String newTitle) {
        String text = ServiceRegistry.getInstance().getTranslationTable().getTranslation(907)
                + " " + key + ": " + oldTitle + " > " + newTitle;
        return new DialogScreen(text, onOk, true);
    }

    /**
     * 906 asks for the digit to put the channel `title` on; the digit is passed to the owning
     * list as a long press, which stores it there. 910 asks whether the highlighted channel of the
     * owning list is to be taken off its digit; OK does so.
     */
    public static DialogScreen createChannelDialog(int textId, final Widget owner, String title) {
        String text = ServiceRegistry.getInstance().getTranslationTable().getTranslation(textId) + " " + title;

        if (textId == 910) {
            return new DialogScreen(text, new WidgetListener() {
                public void onAction(Widget target) {
                    PagedView list = (PagedView) owner;
                    ListItem channel = ((ChannelPanel) list.items.elementAt(list.selector.getValue())).getChannel();
                    FavoriteSlots favorites = ServiceRegistry.getInstance().getLocalizer().getFavorites();
                    int slot = favorites.findSlot(channel.getId());
                    if (slot != -1) {
                        favorites.clearSlot(slot);
                    }
                    ViewController top = WindowManager.getInstance().getTopWindow();
                    top.reset();
                    top.deactivate();
                }
            }, true);
        }

        return new DialogScreen(text, null, true) {
            public boolean handleKey(KeyEvent e) {
                if (e.getType() == 1 && MiscUtil.digitValue(e.getCode()) != -1) {
                    reset();
                    deactivate();
                    owner.handleKey(KeyEvent.create(2, e.getCode()));
                    return true;
                }
                return super.handleKey(e);
            }
        };
    }
}
