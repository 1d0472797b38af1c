package unnamed;

import java.util.Enumeration;

/**
 * Holds the session-wide objects. Settings are built in the constructor; the others are created on
 * first get and then reused.
 */
public class AppState
{
    /* The settings objects */
    private ClientConfig settings = null;
    
    private EpgStore contentStore = null;
    
    private BackgroundLoader feedbackService = null;
    
    private DialogQueue contentManager = null;
    
    private BundleRegistry bundleList = null;
    
    private PromoBundle currentBundle = null;
    
    private ChannelListModel analytics = null;
    
    //The root folder of the channel tree
    private Folder rootFolder = null;
    
    private TextPair navigator = null;
    
    private RequestRegistry requests = new RequestRegistry();
    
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
    public synchronized BackgroundLoader getFeedbackService() {
        if (feedbackService == null)
        {
            this.feedbackService = new BackgroundLoader();
        }
        
        return feedbackService;
    }
    
    public synchronized DialogQueue getContentManager() {
        if (contentManager == null)
        {
            contentManager = new DialogQueue();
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
    
    public synchronized ChannelListModel getAnalytics() 
    {
        if (analytics == null)
        {
            analytics = new ChannelListModel();
        }
        
        return analytics;
    }
    
    /**
     * Stays null until setCurrentBundle is called, for example when a content_info document with a
     * promo bundle ends.
     */
    public synchronized PromoBundle getCurrentBundle() {
        return currentBundle;
    }
    
    public synchronized void setCurrentBundle(PromoBundle currentBundle) {
        this.currentBundle = currentBundle;
    }
    
    public synchronized EpgStore getContentStore()
    {
        if (contentStore == null)
        {
            contentStore = new EpgStore();            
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
    
    public RequestRegistry getRequests()
    {
        return requests;
    }
    
    /**
     * Drops what the server sent in the last session: the channel tree (the root folder itself
     * stays, with its listeners), bundles, current bundle, error pair and programme store.
     * Settings and requests are kept.
     */
    public synchronized void reset()
    {
        Enumeration e = getRootFolder().enumerateChildren(false);
        while (e.hasMoreElements())
        {
            getRootFolder().removeChild((ListItem) e.nextElement());
        }
        bundleList = null;
        currentBundle = null;
        navigator = null;
        contentStore = null;
    }
}
