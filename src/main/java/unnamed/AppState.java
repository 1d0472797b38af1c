package unnamed;

/**
 * Holds the session-wide objects. Settings are built in the constructor; the others are created on
 * first get and then reused.
 */
public class AppState
{
    /* The settings objects */
    private ClientConfig settings = null;
    
    private ContentStore contentStore = null;
    
    private CacheCleaner feedbackService = null;
    
    private EventQueue contentManager = null;
    
    private BundleRegistry bundleList = null;
    
    private MenuEntry currentBundle = null;
    
    private ChannelList analytics = null;
    
    //The root folder of the channel tree
    private Folder rootFolder = null;
    
    private TextPair navigator = null;
    
    public AppState()
    {
        this.settings = new ClientConfig();
    }
    
    public synchronized ClientConfig getSettings() {
        return settings;
    }
    
    /**
     * The root folder has id -1 and no parent. The same instance is returned on every later call.
     */
    public Folder getRootFolder()
    {
        if (this.rootFolder == null)
        {
            this.rootFolder = new Folder(-1, null);
            this.rootFolder.setName("Root folder for ECDS content");
        }
        
        return this.rootFolder;
    }
    
    /**
     * Synchronized so that two first calls cannot create two instances; the other lazy getters
     * follow the same pattern.
     */
    public synchronized CacheCleaner getFeedbackService() {
        if (feedbackService == null)
        {
            this.feedbackService = new CacheCleaner();
        }
        
        return feedbackService;
    }
    
    public synchronized EventQueue getContentManager() {
        if (contentManager == null)
        {
            contentManager = new EventQueue();
        }
        
        return contentManager;
    }
    
    public synchronized BundleRegistry getBundleList()
    {
        if (bundleList == null)
        {
            bundleList = new BundleRegistry();
        }
        
        return bundleList;
    }
    
    public synchronized ChannelList getAnalytics() 
    {
        if (analytics == null)
        {
            analytics = new ChannelList();
        }
        
        return analytics;
    }
    
    /**
     * Stays null until setCurrentBundle is called, for example when a content_info document with a
     * promo bundle ends.
     */
    public synchronized MenuEntry getCurrentBundle() {
        return currentBundle;
    }
    
    public synchronized void setCurrentBundle(MenuEntry currentBundle) {
        this.currentBundle = currentBundle;
    }
    
    public synchronized ContentStore getContentStore()
    {
        if (contentStore == null)
        {
            contentStore = new ContentStore();            
        }
        
        return contentStore;
    }
    
    public void setNavigator(TextPair navigator) 
    {
        this.navigator = navigator;
    }
    
    public TextPair getNavigator()
    {
        return this.navigator;
    }
}
