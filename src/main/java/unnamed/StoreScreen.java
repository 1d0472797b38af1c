/*
 * The store screen: a full-screen root panel with a background, a header image, a shop icon and a
 * title label, plus a soft key bar whose right key leaves the screen. It owns a SourceListPanel
 * for bundles, and onBusyChanged switches the left key between an inert state and a reload action.
 */
package unnamed;

public class StoreScreen extends BaseMenuScreen {

    private SourceListPanel bundlePanel;
    private WidgetListener refreshListener;

    public StoreScreen() {
        super(true);
        Widget root = new PlainPanel();
        root.setBounds(new Rect(LayoutConstants.screenCopyRect));
        setTopPage(root);
        setBottomPage(ImageButton.createPrimary(false));
        root.setBackgroundImage(ImageRegistry.getMainBackground());
        root.setFilled(true);
        root.setFocusable(true);
        ImageSprite panelBg = new ImageSprite(new Rect(LayoutConstants.headRect), ImageRegistry.getScreenNameBackground());
        root.addChild(panelBg);
        ImageSprite shopIcon = new ImageSprite(new Rect(LayoutConstants.flagRect), ImageRegistry.getShopIcon());
        root.addChild(shopIcon);
        TextLabel nameLabel = new TextLabel();
        nameLabel.setBounds(new Rect(LayoutConstants.subheadRect));
        nameLabel.setFont(Fonts.boldDefaultFont);
        nameLabel.setDefaultColor(-15454623);
        nameLabel.setAlignment(0);
        nameLabel.setStringIndex(200);
        root.addChild(nameLabel);
        SoftKeyBar bar = createMenu(false);
        setMidPage(bar);
        // Built last; the reload listener checks for null in case it runs before this assignment.
        bundlePanel = new SourceListPanel(this);
        root.invalidate();
    }

    public SoftKeyBar createMenu(boolean listMode) {
        SoftKeyBar bar = SoftKeyBar.createDefault();
        // The left key starts with text id 0 and no action until onBusyChanged(false) gives it the
        // reload listener.
        bar.setLeftItemTextId(0, null);
        bar.setRightItemTextId(3, new WidgetListener() {
            public void onAction(Widget source) {
                // reset (back) runs before deactivate.
                StoreScreen.this.reset();
                StoreScreen.this.deactivate();
            }
        });
        return bar;
    }

    public String getTitle() {
        return ServiceRegistry.getInstance().getTranslationTable().getTranslation(1705);
    }

    /**
     * When busy, the left key shows icon 0 with no action. Otherwise it shows icon 17, bound to
     * a listener that reloads the source list.
     */
    public void onBusyChanged(boolean busy) {
        // Both branches assume the mid page is still the SoftKeyBar set by the constructor; any
        // other widget there makes the cast fail.
        if (busy) {
            ((SoftKeyBar) getMidPage()).setLeftItemTextId(0, null);
        } else {
            // Created on the first change to not busy and then reused, so repeated toggles do not
            // allocate new listeners.
            if (refreshListener == null) {
                refreshListener = new WidgetListener() {
                    public void onAction(Widget source) {
                        if (StoreScreen.getBundlePanel(StoreScreen.this) != null) {
                            StoreScreen.getBundlePanel(StoreScreen.this).reload();
                        }
                    }
                };
            }
            ((SoftKeyBar) getMidPage()).setLeftItemTextId(17, refreshListener);
        }
    }

    public int getBundleType() {
        return 2;
    }

    /**
     * Static accessor the anonymous listener uses to reach bundlePanel. It returns null until the
     * constructor has set it.
     */
    public static SourceListPanel getBundlePanel(StoreScreen screen) {
        return screen.bundlePanel;
    }
}
