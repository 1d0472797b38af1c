/*
 * Shows the bundles the user subscribes to, as a BaseMenuScreen with a header, an icon, a caption
 * and a SourceListPanel that fills the top page with the bundle rows or, when there are none, a
 * message. The left soft key opens an options menu built at press time from the highlighted
 * bundle, and the right key leaves the screen. The menu actions reach the list panel through
 * getModel and act on its current selection: opening a bundle's offering, launching its content or
 * requesting an unsubscribe. The top page must be set before the list panel is created, since that
 * panel adds its rows to it.
 */
package unnamed;

import java.util.Vector;

public class SubscriptionsScreen extends BaseMenuScreen {
    /**
     * Holds the SourceListPanel whose selection all menu actions read; it is set near the end of
     * the constructor.
     */
    private SourceListPanel model;
    public SubscriptionsScreen() {
        super(true);
        final Widget contentPanel = new PlainPanel();
        contentPanel.setBounds(
                new Rect(LayoutConstants.screenCopyRect)
        );
        setTopPage(contentPanel);
        setBottomPage(ImageButton.createPrimary(false));
        contentPanel.setBackgroundImage(
                ImageRegistry.getMainBackground()
        );
        contentPanel.setFilled(true);
        contentPanel.setFocusable(true);
        contentPanel.addChild(
                new ImageSprite(
                        new Rect(LayoutConstants.headRect),
                        ImageRegistry.getScreenNameBackground()
                )
        );
        contentPanel.addChild(
                new ImageSprite(
                        new Rect(LayoutConstants.flagRectWide),
                        ImageRegistry.getMySubscriptionsIcon()
                )
        );
        final TextLabel caption = new TextLabel();
        caption.setBounds(
                new Rect(LayoutConstants.subheadRect)
        );
        caption.setFont(Fonts.boldDefaultFont);
        caption.setDefaultColor(0xFF142E61);
        caption.setAlignment(1);
        caption.setStringIndex(1701);
        contentPanel.addChild(caption);
        setMidPage(createCommandBar());
        // Must come after setTopPage: the panel's constructor reads getTopPage, adds its list or
        // message there and calls onBusyChanged, which does nothing here.
        model = new SourceListPanel(this);
        contentPanel.invalidate();
    }

    public SoftKeyBar createCommandBar() {
        SoftKeyBar toolbar = SoftKeyBar.createDefault();
        // Text id 1 opens the options menu; each anonymous listener keeps the outer screen in a
        // field set by its instance initializer.
        toolbar.setLeftItemTextId(1,
                new WidgetListener() {
                    private final SubscriptionsScreen screen;

                    {
                        screen = SubscriptionsScreen.this;
                    }

                    public void onAction(Widget target) {
                        // Items are rebuilt on every press, so they match the current selection.
                        screen.setActions(screen.buildItems());
                        screen.showActions();
                    }
                }
        );
        // Text id 3 is the back key: the screen is reset and then deactivated.
        toolbar.setRightItemTextId(3,
                new WidgetListener() {
                    private final SubscriptionsScreen screen;

                    {
                        screen = SubscriptionsScreen.this;
                    }

                    public void onAction(Widget target) {
                        screen.reset();
                        screen.deactivate();
                    }
                }
        );
        return toolbar;
	}

    /**
     * With a selection: reactivate if unavailable, else open, then unsubscribe. The link and close items are
     * always added last.
     */
    public MenuItem[] buildItems() {
        // Null when the list has no rows, which leaves only the link and close items. With a
        // bundle the menu has four items, e.g. a subscribed one gives open, unsubscribe, link,
        // close.
        Bundle selection = model.getSelectedItem();
        Vector builder = new Vector();
        if(selection != null) {
            // A bundle in this list that is not subscribed gets a reactivate item in place of
            // open.
            if(!selection.isSubscribed())
                builder.addElement(createReactivateAction());
            else
                builder.addElement(createOpenAction());
            builder.addElement(createUnsubscribeAction());
        }
        builder.addElement(
                MenuItem.createLinkItem(
                        ServiceRegistry.getInstance().getSession().getSettings().getMySubscriptionsHelpUrl()
                )
        );
        builder.addElement(MenuItem.createCloseItem());
        MenuItem[] items = new MenuItem[builder.size()];
        builder.copyInto(items);

        return items;
    }

    private MenuItem createOpenAction() {
        MenuItem openSource = MenuItem.createTextItem();
        openSource.setTextResId(13);
        openSource.setListener(
                new WidgetListener() {
                    private final SubscriptionsScreen screen;

                    {
                        screen = SubscriptionsScreen.this;
                    }

                    public void onAction(Widget target) {
                        ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                        // Only the first item id of the selected bundle is launched.
                        final int index = getModel(screen).getSelectedItem().getContentIds()[0];
                        // The id is looked up among the children of the session's root folder, and
                        // the content navigator then switches to the item found.
                        final ListItem list = ServiceRegistry.getInstance().getSession().getRootFolder().findChild(index);
                        ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().changeItem(list);
                    }
                }
        );
        return openSource;
    }

    private MenuItem createReactivateAction() {
        MenuItem retry = MenuItem.createTextItem();
        retry.setTextResId(1702);
        retry.setListener(
                new WidgetListener() {
                    private final SubscriptionsScreen screen;

                    {
                        screen = SubscriptionsScreen.this;
                    }

                    public void onAction(Widget target) {
                        // Each action hides the options menu before doing its work.
                        ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                        // activateSelected opens the highlighted bundle's page in offering mode,
                        // from which it can be subscribed again.
                        getModel(screen).activateSelected();
                    }
                }
        );
        return retry;
    }

    private MenuItem createUnsubscribeAction() {
        MenuItem unsubscribeItem = MenuItem.createTextItem();
        unsubscribeItem.setTextResId(1703);
        unsubscribeItem.setListener(
                new WidgetListener() {
                    private final SubscriptionsScreen screen;

                    {
                        screen = SubscriptionsScreen.this;
                    }

                    public void onAction(Widget target) {
                        ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                        Bundle source = getModel(screen).getSelectedItem();
                        // The unsubscribe is tracked with the bundle's title and category before
                        // the request is sent.
                        ServiceRegistry.getInstance().getAppController().getTracker().trackUnsubscribe(source.getTitle(), source.getCategory());
                        final String bundleId = source.getId();
                        final String unsubscribeDialogUrl = ServiceRegistry.getInstance().getSession().getSettings().getUnsubscribeDialogUrl();
                        // The id is appended as-is, e.g. id "42" gives server + "?bundle_id=42";
                        // the server URL must not already hold a query.
                        final String url = new StringBuffer().append(unsubscribeDialogUrl).append("?bundle_id=").append(bundleId).toString();
                        // The dialog page loads asynchronously, so the action returns at once; the
                        // rows are rebuilt when the bundle registry reports a change.
                        ServiceRegistry.getInstance().getResourceLoader().loadAsync(url);
                    }
                }
        );
        return unsubscribeItem;
    }

    /**
     * The list panel also shows this title as its message when there are no bundles to list.
     */
    public String getTitle() {
        return ServiceRegistry.getInstance().getTranslationTable().getTranslation(1704);
    }

    /**
     * The list panel calls this when a reload starts and ends; this screen leaves its soft keys
     * unchanged either way.
     */
    public void onBusyChanged(boolean busy) {

    }

    public int getBundleType() {

        // Type 1 makes the list panel ask the bundle registry for subscribed bundles; the store
        // screen uses type 2.
        return 1;
    }

    /**
     * Static accessor so the anonymous handlers can reach the private model.
     */
    public static SourceListPanel getModel(SubscriptionsScreen screen) {
        return screen.model;
    }

}
