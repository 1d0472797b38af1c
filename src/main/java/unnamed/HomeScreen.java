package unnamed;

/**
 * The home screen: two entries, the channel list and the channel store, below them the text of the
 * session's promo bundle, and at the bottom the server's slide show. Left and right pick an entry,
 * down and up move to the promo and back, and fire opens the entry or runs the promo's action; the
 * left soft key opens the options (help link, close).
 */
public class HomeScreen extends ViewController {
    private final AppController context;
    /** A reset of the busy indicator is pending (see DelayedResetListener). */
    private boolean pending = false;
    private final Widget[] entries = new Widget[2];
    private int selected = 0;
    private boolean promoSelected = false;
    private LabelItem promo;
    private StoreScreen store;

    public HomeScreen(AppController context) {
        super(true);
        this.context = context;

        final Widget contentPanel = new PlainPanel();
        contentPanel.setBounds(new Rect(LayoutConstants.contentRect));
        setTopPage(contentPanel);
        setBottomPage(ImageButton.createPrimary(false));
        contentPanel.setBackgroundImage(ImageRegistry.getMainBackground());
        contentPanel.setFilled(true);
        contentPanel.setFocusable(true);

        // The two entries side by side, with equal gaps, under the top margin of the message area.
        final int w = LayoutConstants.gridSize.width;
        final int gap = (LayoutConstants.contentRect.width - 2 * w) / 3;
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new Widget();
            entries[i].setBounds(new Rect(gap + i * (gap + w), LayoutConstants.messageRect.y, w, LayoutConstants.gridSize.height));
            entries[i].setFilled(true);
            contentPanel.addChild(entries[i]);
        }

        // The promo ends above the lower area of the screen, which holds the slide show.
        final int lowerY = LayoutConstants.lowerRect.y - LayoutConstants.contentRect.y;
        promo = new LabelItem("");
        promo.setBounds(new Rect(LayoutConstants.messageRect.x, LayoutConstants.messageRect.y + LayoutConstants.gridSize.height,
                LayoutConstants.messageRect.width, lowerY - LayoutConstants.messageRect.y - LayoutConstants.gridSize.height));
        promo.setAlignment(1);
        contentPanel.addChild(promo);
        // It cycles while shown (RotatingBanner.setShown).
        contentPanel.addChild(new RotatingBanner(ServiceRegistry.getInstance().getLocalizer().getBanners(), true,
                new Rect(LayoutConstants.panelRect.x, lowerY, LayoutConstants.panelRect.width, LayoutConstants.panelRect.height),
                ImageRegistry.getSlideshowDefault()));
        refresh();

        SoftKeyBar toolbar = SoftKeyBar.createDefault();
        toolbar.setLeftItemTextId(1, new WidgetListener() {
            public void onAction(Widget target) {
                setActions(buildActions());
                showActions();
            }
        });
        setMidPage(toolbar);
    }

    /**
     * Shows the description of the session's promo bundle, or nothing when there is none.
     */
    public void refresh() {
        PromoBundle bundle = ServiceRegistry.getInstance().getSession().getPromoBundle();
        promo.setText(bundle != null ? bundle.getDescription() : "");
        promo.setListener(bundle != null ? bundle.getAction() : null);
        if (promo.getListener() == null) {
            promoSelected = false;
        }
        showSelection();
    }

    public boolean handleKey(KeyEvent e) {
        if (e.getType() == 1) {
            switch (e.getCode()) {
                case -3:
                case -4:
                    if (!promoSelected) {
                        selected = (selected + 1) % entries.length;
                        showSelection();
                    }
                    return true;
                case -1:
                case -2:
                    promoSelected = e.getCode() == -2 && promo.getListener() != null;
                    showSelection();
                    return true;
                case -5:
                    if (promoSelected) {
                        promo.getListener().onAction(promo);
                    } else {
                        open();
                    }
                    return true;
            }
        }
        return super.handleKey(e);
    }

    /**
     * Opens the channel list or the channel store, built on first use and reused after.
     */
    private void open() {
        if (selected == 0) {
            if (context.getChannelListScreen() == null) {
                new ChannelListScreen(context);
            }
            context.getChannelListScreen().openWindow();
        } else {
            if (store == null) {
                store = new StoreScreen();
            }
            store.openWindow();
        }
    }

    private void showSelection() {
        entries[0].setBackgroundImage(selected == 0 && !promoSelected ? ImageRegistry.getMyChannelsSelected() : ImageRegistry.getMyChannelsUnselected());
        entries[1].setBackgroundImage(selected == 1 && !promoSelected ? ImageRegistry.getChannelStoreSelected() : ImageRegistry.getChannelStoreUnselected());
        promo.setTextColor(promoSelected ? 0xff292661 : 0xff142e61);
        entries[0].invalidate();
        entries[1].invalidate();
        promo.invalidate();
    }

    private MenuItem[] buildActions() {
        String help = ServiceRegistry.getInstance().getSession().getSettings().getMainScreenHelpUrl();
        if (help == null) {
            return new MenuItem[] {MenuItem.createCloseItem()};
        }
        return new MenuItem[] {MenuItem.createLinkItem(help), MenuItem.createCloseItem()};
    }

    public static boolean isPending(HomeScreen p) {
        return p.pending;
    }

    public static void setPending(HomeScreen p, boolean value) {
        p.pending = value;
    }
}
