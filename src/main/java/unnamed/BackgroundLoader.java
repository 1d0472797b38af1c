/*
 * A background thread that preloads data once the start sequence allows it, and keeps refreshing
 * content info afterwards. run() registers the loader on the settings' refresh timer, blocks until
 * setReady() sets the ready flag, then fetches the EPG info document and preloads channel logos,
 * bundle images and banner images into ImageCache. The listener stays registered after run()
 * returns, so each event from that timer triggers a quiet async load of the content info URL
 * through onEvent().
 */
package unnamed;

import java.util.Vector;

public class BackgroundLoader extends Thread implements ActionHandler {

    private boolean ready = false;

    /**
     * Loads rather than evicts: for each source, the non-null URLs are first collected into a
     * list, then loaded one at a time from its head until the list is empty.
     */
    public void cleanupCache() {
        if (ServiceRegistry.getInstance().getSession().getSettings().resolveEpgInfoUrl() != null) {
            ServiceRegistry.getInstance().getResourceLoader().loadDocument(ServiceRegistry.getInstance().getSession().getSettings().resolveEpgInfoUrl());
        }
        Vector channels = ServiceRegistry.getInstance().getSession().getRootFolder().getChildren();
        if (channels != null) {
            Vector logoUrls = new Vector();
            int count = channels.size();
            int i = 0;
            while (i < count) {
                ListItem channel = (ListItem) channels.elementAt(i);
                if (channel.getLogoUrl() != null) {
                    logoUrls.addElement(channel.getLogoUrl());
                }
                ++i;
            }
            while (logoUrls.size() > 0) {
                ImageCache.getInstance().loadImage((String) logoUrls.elementAt(0));
                logoUrls.removeElementAt(0);
            }
        }
        Vector bundles = ServiceRegistry.getInstance().getSession().getBundleList().getEntries(0);
        if (bundles != null) {
            Vector imageUrls = new Vector();
            int count = bundles.size();
            int i = 0;
            while (i < count) {
                Bundle bundle = (Bundle) bundles.elementAt(i);
                if (bundle.getUrl() != null) {
                    imageUrls.addElement(bundle.getUrl());
                }
                ++i;
            }
            while (imageUrls.size() > 0) {
                ImageCache.getInstance().loadImage((String) imageUrls.elementAt(0));
                imageUrls.removeElementAt(0);
            }
        }
        Vector banners = ServiceRegistry.getInstance().getLocalizer().getBanners();
        if (banners != null) {
            Vector bannerUrls = new Vector();
            int i = 0;
            while (i < banners.size()) {
                BannerEntry banner = (BannerEntry) banners.elementAt(i);
                // The banner's name field is what gets passed to ImageCache as the image URL.
                if (banner.name != null) {
                    bannerUrls.addElement(banner.name);
                }
                ++i;
            }
            while (bannerUrls.size() > 0) {
                ImageCache.getInstance().loadImage((String) bannerUrls.elementAt(0));
                bannerUrls.removeElementAt(0);
            }
        }
    }

    /**
     * Synchronized so that wait() is legal; wait() releases the monitor, which lets setReady() get
     * in. A failure in registration or loading is swallowed and simply ends the thread.
     */
    public synchronized void run() {
        try {
            if (ServiceRegistry.getInstance().getSession().getSettings().getRefreshTimer() != null) {
                ServiceRegistry.getInstance().getSession().getSettings().getRefreshTimer().addListener(this);
            }
        } catch (Exception e) {
        }
        try {
            // Testing the flag in a loop covers setReady() arriving before this point (no wait at
            // all) and spurious wakeups.
            while (!ready) {
                wait();
            }
            // The monitor is held again while this runs, so a setReady() call made now blocks
            // until loading is done.
            cleanupCache();
        } catch (Exception e2) {
        }
    }

    /**
     * Lets run go on to cleanupCache, once the start sequence has loaded what it prefetches.
     */
    public synchronized void setReady() {
        ready = true;
        notify();
    }

    public void onEvent(EventDispatcher source) {
        ClientConfig config = ServiceRegistry.getInstance().getSession().getSettings();
        if (source instanceof RefreshTimer && source == config.getRefreshTimer()) {
            ServiceRegistry.getInstance().getResourceLoader().loadAsyncQuietly(config.getContentInfoUrl());
        }
    }
}
