package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
    This class loads images on a separate thread.
 *
 */
public class ImageLoader {
    /**
        Pending image loads, taken off by the worker thread.
     */
    public static Vector              queue         = new Vector();
    /**
     * The worker checks this only between loop passes. A worker blocked in wait stays blocked
     * until it is notified.
     */
    public static boolean             workerRunning = true;

    static {
        // Starts the single worker thread once, when the class loads.
        startWorker();
    }

    /**
     * loadImage: assigns the image at url to the Widget.
     * This is loaded asynchronously, so the function returns immediately,
     * replacing the Widget's image at a later time.
     * @param url url for image resource.
     * @param w Widget to assign the image to.
     */
    public static void loadImage(String url, Widget w) {
        if(w == null) {
            return;
        }
        // For a cached URL the placeholder is cleared instead of showing the loading image. The
        // load is still queued, and the worker sets the image.
        if(ImageCache.getInstance().getCachedImage(url) != null) {
            w.setBackgroundImage(null);
            w.setFilled(false);
            w.setBusy(false);
        } else {
            w.setBackgroundImage(ImageRegistry.getLoadingImage());
            w.setFilled(true);
            w.setBusy(false);
        }

        // A null URL shows the broken image at once and queues nothing.
        if(url != null) {
            synchronized(queue) {
                queue.addElement(new PendingLoad(url, w));

                // Wakes the worker if it is blocked in queue.wait.
                queue.notify();
            }
        } else {
            w.setBackgroundImage(ImageRegistry.getBrokenImage());
            w.setFilled(true);
        }

        w.invalidate();
    }

    private static class PendingLoad {
        private Widget widget = null;
        private String url    = null;

        PendingLoad(String url, Widget widget) {
            this.url    = url;
            this.widget = widget;
        }

        String getUrl() {
            return url;
        }

        Widget getWidget() {
            return widget;
        }
    }

    private static void startWorker() {
        try {
            Thread t = new Thread() {
                public void run() {
                    PendingLoad load = null;
                    Widget      widget    = null;
                    String      url  = null;

                    while(workerRunning) {
                        try {
                            // The size is checked under the lock, so a load queued before the wait
                            // is seen. After waking, continue checks the loop condition and the
                            // queue again.
                            synchronized(queue) {
                                if(queue.size() < 1) {
                                    queue.wait();
                                    continue;
                                }
                            }

                            load = (PendingLoad)queue.firstElement();
                            queue.removeElement(load);

                            widget = load.getWidget();
                            url = load.getUrl();

                            try {
                                CachedImage entry = ImageCache.getInstance().loadImage(url);
                                if(entry != null) {
                                    Rect frame = widget.getBounds();
                                    Image decoded = entry.getIcon();
                                    // Scales only when the decoded size differs from the widget's
                                    // frame.
                                    if((decoded.getWidth() != frame.width) || (decoded.getHeight() != frame.height)) {
                                        decoded = ClipState.scale(decoded, frame.width, frame.height);
                                    }
                                    widget.setBackgroundImage(decoded);
                                    widget.setFilled(true);
                                    widget.setBusy(true);
                                    widget.invalidate();

                                } else {
                                    widget.setBackgroundImage(ImageRegistry.getBrokenImage());
                                    widget.setFilled(true);

                                    widget.invalidate();
                                }
                            } catch(Exception e) {
                                widget.setBackgroundImage(ImageRegistry.getBrokenImage());
                                widget.setFilled(true);
                                widget.invalidate();
                            }
                        } catch(Exception e) {
                            continue;
                        }
                    }
                }
            };

            // Low priority, so decoding competes less with UI work.
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        } catch(Exception e) {

        }
    }
}
