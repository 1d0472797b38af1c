/*
 * Four tests share one phone and run in name order, a to d, because the later ones depend on the
 * cache state the earlier ones leave. The class setup records the URLs of the first two bundles in
 * list 0. The first test waits until the start has cached both images. The second clears the
 * memory cache and still expects an image 49 pixels wide. The third expects a 20 by 20 widget to
 * get its image at width 20. The fourth serves a truncated response and expects neither a loaded
 * nor a cached image.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start prefetches the bundle images; the image cache in the record store 'rescache';
 *  a download cut off before its declared length is not cached. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoreImageCacheTest {
    /**
     * Set once in the class setup and read by every test that follows.
     */
    private static String first, second;

    @BeforeClass
    public static void start() throws Exception {
        Phone.home();
        Vector bundles = ServiceRegistry.getInstance().getSession().getBundleList().getEntries(0);
        first = ((Bundle) bundles.elementAt(0)).getUrl();
        second = ((Bundle) bundles.elementAt(1)).getUrl();
    }

    @Test
    public void a_startPrefetchesTheBundleImages() throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return ImageCache.getInstance().getCachedImage(first) != null
                        && ImageCache.getInstance().getCachedImage(second) != null;
            }
        });
    }

    /** A pause clears the images in memory; the store still has them. */
    @Test
    public void b_imageOutlivesAClearedMemoryCache() throws Exception {
        ImageCache.getInstance().clear();
        assertEquals(49, ImageCache.getInstance().getCachedImage(first).getIcon().getWidth());
    }

    @Test
    public void c_imageLoaderGivesTheWidgetTheImageAtItsSize() throws Exception {
        final Widget w = new Widget();
        w.setBounds(new Rect(0, 0, 20, 20));
        ImageLoader.loadImage(second, w);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return w.backgroundImage != null && w.backgroundImage.getWidth() == 20
                        && w.backgroundImage != ImageRegistry.getBrokenImage();
            }
        });
    }

    @Test
    public void d_cutOffDownloadIsNotAnImage() throws Exception {
        // Port 0 lets the system choose a free port, which the URL below reads back.
        final ServerSocket server = new ServerSocket(0);
        new Thread() {
            public void run() {
                try {
                    Socket s = server.accept();
                    // Reads the client's request before answering, up to 4096 bytes in a single
                    // read.
                    s.getInputStream().read(new byte[4096]);
                    // Declares 500 body bytes but sends only 10 before closing, so the download
                    // ends short of its stated length.
                    s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 500\r\n\r\n0123456789".getBytes());
                    s.close();
                } catch (Exception e) {
                }
            }
        }.start();
        String url = "http://localhost:" + server.getLocalPort() + "/cut.png";
        assertNull(ImageCache.getInstance().loadImage(url));
        // The failed load must also leave no entry behind in the cache.
        assertNull(ImageCache.getInstance().getCachedImage(url));
        server.close();
    }
}
