/*
 * Holds the objects that make up one client session and hands each out to the rest of the program.
 * Settings are built in the constructor and the request registry at field initialisation. The
 * other stores are created on first access and then reused. The synchronized getters and reset()
 * share the object lock, but getRootFolder, setLastError, getLastError and getRequests take no
 * lock. reset() clears only what the server supplied, so the next getter call builds a fresh,
 * empty store in place of each cleared one.
 */
package unnamed;

import java.util.Enumeration;

public class AppState
{
    /* The settings objects */
    private ClientConfig settings = null;
    
    /**
     * Null until getEpgStore is first called, and again after reset().
     */
    private EpgStore epgStore = null;
    
    private BackgroundLoader backgroundLoader = null;
    
    private DialogQueue dialogQueue = null;
    
    /**
     * Null until getBundleList is first called, and again after reset(), which makes the next call
     * return an empty registry.
     */
    private BundleRegistry bundleList = null;
    
    /**
     * Never created here; only setPromoBundle gives it a value, and reset() clears it.
     */
    private PromoBundle promoBundle = null;
    
    private ChannelListModel channelListModel = null;
    
    //The root folder of the channel tree
    private Folder rootFolder = null;
    
    /**
     * Plain field with unsynchronized accessors; reset() clears it.
     */
    private TextPair lastError = null;
    
    /**
     * Created once with the object and never replaced, not even by reset().
     */
    private RequestRegistry requests = new RequestRegistry();
    
    public AppState()
    {
        this.settings = new ClientConfig();
    }
    
    public synchronized ClientConfig getSettings() {
        return settings;
    }
    
    /**
     * The first call creates the root with id -1 and no parent, so every later caller gets that
     * same instance.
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
    
    public synchronized BackgroundLoader getBackgroundLoader() {
        if (backgroundLoader == null)
        {
            this.backgroundLoader = new BackgroundLoader();
        }
        
        return backgroundLoader;
    }
    
    public synchronized DialogQueue getDialogQueue() {
        if (dialogQueue == null)
        {
            dialogQueue = new DialogQueue();
        }
        
        return dialogQueue;
    }
    
    public synchronized BundleRegistry getBundleList()
    {
        if (bundleList == null)
        {
            bundleList = new BundleRegistry();
        }
        
        return bundleList;
    }
    
    public synchronized ChannelListModel getChannelListModel() 
    {
        if (channelListModel == null)
        {
            channelListModel = new ChannelListModel();
        }
        
        return channelListModel;
    }
    
    /**
     * Stays null until setPromoBundle is called, for example when a content_info document with a
     * promo bundle ends.
     */
    public synchronized PromoBundle getPromoBundle() {
        return promoBundle;
    }
    
    public synchronized void setPromoBundle(PromoBundle currentBundle) {
        this.promoBundle = currentBundle;
    }
    
    public synchronized EpgStore getEpgStore()
    {
        if (epgStore == null)
        {
            epgStore = new EpgStore();            
        }
        
        return epgStore;
    }
    
    public void setLastError(TextPair error) 
    {
        this.lastError = error;
    }
    
    public TextPair getLastError()
    {
        return this.lastError;
    }
    
    public RequestRegistry getRequests()
    {
        return requests;
    }
    
    /**
     * Drops what the server sent in the last session: the channel tree (the root folder itself
     * stays, with its listeners), bundles, promo bundle, error pair and programme store.
     * Settings and requests are kept.
     */
    public synchronized void reset()
    {
        // Children are removed one at a time from the existing folder instead of replacing
        // rootFolder, so references to the root held elsewhere still point at the live tree.
        Enumeration e = getRootFolder().enumerateChildren(false);
        while (e.hasMoreElements())
        {
            getRootFolder().removeChild((ListItem) e.nextElement());
        }
        // channelListModel, dialogQueue and backgroundLoader are not cleared here and survive into
        // the next session.
        bundleList = null;
        promoBundle = null;
        lastError = null;
        epgStore = null;
    }
}
