package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** What the start documents from the stand-in server leave in the session. */
public class ParseStartTest {
    static AppState session;

    @BeforeClass
    public static void start() throws Exception {
        Phone.home();
        session = ServiceRegistry.getInstance().getSession();
    }

    /** The urls of the start document (UrlConfigParser). */
    @Test
    public void serviceUrlsComeFromTheStartDocument() {
        ClientConfig c = session.getSettings();
        assertTrue(c.getDefaultUrl().endsWith("/ecds"));
        assertEquals("3.0", c.getVersion());
        assertTrue(c.getContentInfoUrl().indexOf("/content_info") > 0);
        assertTrue(c.resolveEpgInfoUrl().indexOf("/epg") > 0);
        assertTrue(c.getStopSessionUrl().indexOf("/stop") > 0);
        assertTrue(c.buildBundleUrl("b1", "2").indexOf("/offerings?bundle_id=b1") > 0);
    }

    /** Bundles split by subscription, the promo, and each channel's flags. */
    @Test
    public void catalogueComesFromContentInfo() {
        assertEquals("b1", ((Bundle) session.getBundleList().getEntries(1).elementAt(0)).getId());
        assertEquals("b2", ((Bundle) session.getBundleList().getEntries(2).elementAt(0)).getId());
        assertEquals("Deportes Max: 7 días gratis", session.getPromoBundle().getDescription());
        Folder root = session.getRootFolder();
        assertTrue(root.findChild(1).isFree());
        assertTrue(root.findChild(2).isSubscribed());
        assertFalse(root.findChild(3).isSubscribed() || root.findChild(3).isFree());
    }

    /** The translations read at start; an unknown id gives "". */
    @Test
    public void translationsAreRead() {
        assertEquals("Aceptar", ServiceRegistry.getInstance().getTranslationTable().getTranslation(11));
        assertEquals("", ServiceRegistry.getInstance().getTranslationTable().getTranslation(99999));
    }
}
