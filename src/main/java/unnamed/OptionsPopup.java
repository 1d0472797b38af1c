package unnamed;

/**
 * The options popup that MenuController opens over the current window: an OptionsList of menu
 * items growing up from the soft key bar, and a second one for the sub-items of an item. Up and
 * down move in the open list, fire runs the item or opens its sub-items, the right soft key (or
 * left arrow) closes the sub-items or else the popup.
 */
public class OptionsPopup extends ViewController implements OverlayWindow {
    private final MenuController owner;
    private Widget panel;
    private OptionsList list;
    private OptionsList subList;

    public OptionsPopup(MenuController owner, MenuItem[] items) {
        super(true);
        this.owner = owner;

        panel = new PlainPanel();
        panel.setBounds(new Rect(LayoutConstants.mainRect));
        list = new OptionsList();
        // Set before the items, so that setItems places them.
        list.setActive(true);
        list.setItems(items, new Rect(LayoutConstants.bottomBarRect.x, LayoutConstants.footerRect.y, LayoutConstants.bottomBarRect.width, 0));
        panel.addChild(list);
        setTopPage(panel);

        SoftKeyBar toolbar = SoftKeyBar.createDefault();
        toolbar.setLeftItemTextId(11, new WidgetListener() {
            public void onAction(Widget target) {
                handleKey(KeyEvent.create(1, -5));
            }
        });
        toolbar.setRightItemTextId(9, new WidgetListener() {
            public void onAction(Widget target) {
                back();
            }
        });
        setMidPage(toolbar);
    }

    /**
     * Only the open list and the soft keys get keys.
     */
    public boolean handleKey(KeyEvent e) {
        OptionsList current = (subList != null) ? subList : list;
        if (e.getType() == 1) {
            MenuItem item = (MenuItem) current.getSelectedItem();
            if ((e.getCode() == -5 || e.getCode() == -4) && subList == null && item != null && item.getSubItems() != null) {
                openSubItems(item.getSubItems());
                return true;
            }
            if (e.getCode() == -3 && subList != null) {
                back();
                return true;
            }
        }
        if (current.handleKey(e)) {
            return true;
        }
        return getMidPage().handleKey(e);
    }

    private void openSubItems(MenuItem[] subItems) {
        list.setHighlightColors(true);
        subList = new OptionsList();
        subList.setActive(true);
        int width = 2 * LayoutConstants.tipSmallRect.x + LayoutConstants.tipSmallRect.width;
        subList.setSubMenuItems(subItems, new Rect((LayoutConstants.screenRect.width - width) / 2, LayoutConstants.footerRect.y, width, 0));
        panel.addChild(subList);
        panel.invalidate();
    }

    /**
     * Closes the sub-items, or the popup when none are open.
     */
    private void back() {
        if (subList != null) {
            detachItems(subList);
            panel.removeChild(subList);
            subList = null;
            list.setHighlightColors(false);
            panel.invalidate();
        } else {
            owner.hideMenu();
        }
    }

    /**
     * Takes the items off the lists; the slider and toggle items are shared by every popup.
     */
    public void dispose() {
        if (subList != null) {
            detachItems(subList);
            subList = null;
        }
        detachItems(list);
    }

    private static void detachItems(OptionsList l) {
        for (int i = 0; i < l.getItems().size(); i++) {
            ((Widget) l.getItems().elementAt(i)).removeFromParent();
        }
    }
}
