package unnamed;

/**
 * Shows the items of a bundle as a list inside parentWidget. Choosing an item either plays it or
 * loads its resolved URL.
 */
public class SelectionHandler extends ActionHandler2 {
    private BundleAdapter source;
    private ItemList menu;
    private Widget parentWidget;
    private boolean deleteOnSelect;
    private ViewController onDone;
    public static Class cachedClass;
    
    public SelectionHandler(Bundle bundle, boolean _deleteOnSelect, Widget _parentWidget, ViewController onDone_) {
        deleteOnSelect = _deleteOnSelect;
        
        source = new BundleAdapter(bundle);
        
        parentWidget = _parentWidget;
        parentWidget.setScrolling(true);
        onDone = onDone_;
        
        buildMenu();
    }
    
    /**
     * The first call creates and configures the list. Later calls reuse it, detaching it from
     * parentWidget before it is added through updateBounds again. The item class is looked up by
     * name once and then kept in the static cachedClass.
     */
    public void buildMenu() {
        if (menu == null) {
            menu = new ItemList(12, 2, true, false, true, true);
            menu.setBounds(new Rect(LayoutConstants.bottomFrameRect));
            menu.setWrapAround(false);
            menu.setScrollbarVisible(false);
            menu.setListener(this);
            menu.setItemClass(cachedClass == null ? (cachedClass = loadClass("dw")) : cachedClass);
        } else {
            parentWidget.removeChild(menu);
        }
        
        menu.setCountProvider(source);
        
        parentWidget.updateBounds(menu);
        
        menu.rebuildItems();
    }
    
    // ActionHandler2
    public void onAction(Widget widget) {
    }
    
    public void activate() {
        onShow(menu, menu.getSelectedIndex());
    }
    
    /**
     * When deleteOnSelect is true, the item is played and onDone deactivated. Otherwise the busy
     * indicator is shown for onDone while the item URL loads.
     */
    public void onShow(ItemList list, int idx) {
        if (deleteOnSelect) {
            int sourceId = source.getContentId(idx);
            ListItem listItem = ServiceRegistry.getInstance().getSession().getListStore().getItem(sourceId);
            ServiceRegistry.getInstance().getSession().getDataStore().getPlayer().play(listItem);
            onDone.deactivate();
        } else {
            String id = String.valueOf(source.getContentId(idx));
            String name_ = source.getName();
            String url = ServiceRegistry.getInstance().getSession().getDataStore().resolveUrl(name_, id);
            
            SimpleBusyIndicatorManager busyIndicatorManager = ServiceRegistry.getInstance().getBusyIndicator().getManager();
            busyIndicatorManager.show(onDone);
            ResourceLoader resourceLoader = ServiceRegistry.getInstance().getResourceLoader();
            resourceLoader.load(url);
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
