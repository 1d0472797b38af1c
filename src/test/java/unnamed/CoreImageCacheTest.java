package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J31: the start prefetches the bundle images; J30: the image cache in the record store 'rescache'. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoreImageCacheTest {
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
}
