package unnamed;

/**
 * Shows the items of a bundle as a list inside parentWidget. Choosing an item either plays it or
 * loads its resolved URL.
 */
public class SelectionHandler extends WidgetListener {
    private BundleAdapter source;
    private ItemList menu;
    private Widget parentWidget;
    private boolean playOnSelect;
    private ViewController onDone;
    public static Class cachedClass;
    
    public SelectionHandler(Bundle bundle, boolean playOnSelect, Widget _parentWidget, ViewController onDone_) {
        this.playOnSelect = playOnSelect;
        
        source = new BundleAdapter(bundle);
        
        parentWidget = _parentWidget;
        parentWidget.setShown(true);
        onDone = onDone_;
        
        buildMenu();
    }
    
    /**
     * The first call creates and configures the list. Later calls reuse it, detaching it from
     * parentWidget before it is added through addChild again. The item class (InfoPanel) is
     * kept in the static cachedClass.
     */
    public void buildMenu() {
        if (menu == null) {
            menu = new ItemList(12, 2, true, false, true, true);
            menu.setBounds(new Rect(LayoutConstants.bottomFrameRect));
            menu.setWrapAround(false);
            menu.setScrollbarVisible(false);
            menu.setListener(this);
            menu.setItemClass(cachedClass == null ? (cachedClass = InfoPanel.class) : cachedClass);
        } else {
            parentWidget.removeChild(menu);
        }
        
        menu.setCountProvider(source);
        
        parentWidget.addChild(menu);
        
        menu.rebuildItems();
    }
    
    // WidgetListener
    public void onAction(Widget widget) {
    }
    
    public void activate() {
        onShow(menu, menu.getSelectedIndex());
    }
    
    /**
     * When playOnSelect is true, the item is played and onDone deactivated. Otherwise the busy
     * indicator is shown for onDone while the item URL loads.
     */
    public void onShow(ItemList list, int idx) {
        if (playOnSelect) {
            int sourceId = source.getContentId(idx);
            ListItem listItem = ServiceRegistry.getInstance().getSession().getRootFolder().findChild(sourceId);
            ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().changeItem(listItem);
            WindowManager.getInstance().removeFromBackStack(onDone);
            onDone.deactivate();
        } else {
            String id = String.valueOf(source.getContentId(idx));
            String name_ = source.getBundleId();
            String url = ServiceRegistry.getInstance().getSession().getSettings().buildBundleUrl(name_, id);
            
            DialogSession busyIndicatorManager = ServiceRegistry.getInstance().getAppController().getDialogSession();
            busyIndicatorManager.show(onDone);
            ResourceLoader resourceLoader = ServiceRegistry.getInstance().getResourceLoader();
            resourceLoader.loadAsync(url);
        }
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
    
}
