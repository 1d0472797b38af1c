package unnamed;

/**
 * The application's image cache: one ResourceMap (the "rescache" record store) filled with
 * ImageResources whose bytes come from the resource loader (res:// or http).
 */
public class ImageCache {
    private static ImageCache instance = null;

    private ResourceMap map = null;

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    private synchronized ResourceMap getMap() {
        // Created on first use, and again after clear closed the store.
        if (map == null) {
            map = new ResourceMap();
        }
        return map;
    }

    /**
     * Returns the cached image of url, or null when it has never been loaded.
     */
    public CachedImage getCachedImage(String url) {
        return getMap().getEntry(url);
    }

    /**
     * Returns the cached image, or fetches and stores it. Blocks while it loads, so it is called
     * from worker threads. Returns null when the bytes cannot be had.
     */
    public CachedImage loadImage(String url) {
        ImageResource res = getMap().getEntry(url);
        if (res != null) {
            return res;
        }
        byte[] bytes = ServiceRegistry.getInstance().getResourceLoader().fetchBytes(url);
        if (bytes == null) {
            return null;
        }
        res = new ImageResource(url, bytes);
        // Saved before anyone calls getIcon, which drops the bytes the record is written from.
        getMap().saveEntry(res);
        return res;
    }

    /**
     * Returns the entry of the label, with its bytes read back from the store if they were
     * released.
     */
    public CachedImage reloadImage(CachedImage label) {
        return getMap().getEntry(label.getUrl());
    }

    /**
     * Releases the image held in memory; the stored record stays for a later load.
     */
    public void releaseImage(CachedImage label) {
        getMap().invalidateEntry(label);
    }

    /**
     * Drops the images held in memory and closes the store. Never throws, as it runs while the
     * MIDlet pauses or is destroyed.
     */
    public synchronized void clear() {
        try {
            if (map != null) {
                map.closeStore();
            }
        } catch (RuntimeException e) {
        }
        map = null;
        System.gc();
    }
}
