package unnamed;

/**
 * The bundle list of a BaseMenuScreen, in the screen's top page under its header: the bundles of
 * the type the screen gives with getBundleType (1 subscribed, 2 not subscribed) as rows of
 * name, description, logo and channel count, or the screen's title as a message when there are
 * none. The rows follow the bundle registry. Fire opens the bundle's page.
 */
public class SourceListPanel extends WidgetListener implements ActionHandler {
    private final BaseMenuScreen screen;
    private final ItemList list;
    private final LabelItem message;
    private SubscriptionTableModel model;

    public SourceListPanel(BaseMenuScreen screen) {
        this.screen = screen;

        list = new ItemList(12, 2, true, false, true, true);
        list.setBounds(new Rect(LayoutConstants.bottomFrameRect));
        list.setItemClass(BundleRowView.class);
        list.setListener(this);

        message = new LabelItem("");
        message.setText(screen.getTitle());
        message.setBounds(new Rect(LayoutConstants.bottomFrameRect));
        message.setTextColor(0xff142e61);
        message.setAlignment(1);

        rebuild();
        ServiceRegistry.getInstance().getSession().getBundleList().addListener(this);
        screen.onBusyChanged(false);
    }

    /**
     * Loads the catalogue again on a thread; the screen is told it is busy until that is done. A
     * change of the bundles rebuilds the rows through onEvent.
     */
    public void reload() {
        screen.onBusyChanged(true);
        new Thread() {
            public void run() {
                try {
                    ServiceRegistry.getInstance().getResourceLoader().loadDocument(
                            ServiceRegistry.getInstance().getSession().getSettings().getContentInfoUrl());
                } finally {
                    screen.onBusyChanged(false);
                }
            }
        }.start();
    }

    /**
     * The highlighted bundle, or null when the list is empty.
     */
    public Bundle getSelectedItem() {
        if (model.getRowCount() == 0) {
            return null;
        }
        return model.getSubscription(list.getSelectedIndex());
    }

    /**
     * Opens the offering page of the highlighted bundle, from where it can be subscribed again.
     */
    public void activateSelected() {
        Bundle bundle = getSelectedItem();
        if (bundle != null) {
            new BundlePage(bundle, false).openWindow();
        }
    }

    /**
     * The bundle registry changed.
     */
    public void onEvent(EventDispatcher event) {
        rebuild();
    }

    public void onAction(Widget source) {
    }

    /**
     * Fire on a row opens the bundle's page: to watch its channels when subscribed, else its
     * offering.
     */
    public void onShow(ItemList l, int index) {
        Bundle bundle = getSelectedItem();
        if (bundle != null) {
            new BundlePage(bundle, bundle.isSubscribed()).openWindow();
        }
    }

    private synchronized void rebuild() {
        model = ServiceRegistry.getInstance().getSession().getBundleList().createBundleList(screen.getBundleType());
        list.setCountProvider(model);
        Widget top = screen.getTopPage();
        top.removeChild(list);
        top.removeChild(message);
        if (model.getRowCount() == 0) {
            top.addChild(message);
        } else {
            top.addChild(list);
            list.rebuildItems();
        }
        top.invalidate();
    }
}
