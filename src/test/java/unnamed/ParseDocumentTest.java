package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Documents fed to the parsers as ResourceLoader feeds them (createParser, onParsed) on the running client. */
public class ParseDocumentTest {
    static AppState session;

    @BeforeClass
    public static void start() throws Exception {
        Phone.home();
        session = ServiceRegistry.getInstance().getSession();
    }

    static void feed(String xml) throws Exception {
        ContentParser.createParser(new ByteArrayInputStream(xml.getBytes("UTF-8"))).onParsed();
    }

    /** Holds once the dispatcher has told its listeners, from now on. */
    static Phone.Condition told(EventDispatcher source) {
        final boolean[] told = new boolean[1];
        source.addListener(new ActionHandler() {
            public void onEvent(EventDispatcher s) {
                told[0] = true;
            }
        });
        return new Phone.Condition() {
            public boolean holds() {
                return told[0];
            }
        };
    }

    /** Waits for a dialog showing the text on top; the key must close it back to the home screen. */
    static void dialogClosesWith(final String text, int key) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return StartOfflineTest.shows(Phone.top().getTopPage(), text);
            }
        });
        Phone.press(key);
        Phone.waitForTop(HomeScreen.class);
    }

    /** Only the first user dialog of a document is shown; what follows the skipped one is read;
     *  an empty circle coordinate is 0; a document cut off in the skipped dialog ends. */
    @Test(timeout = 60000)
    public void onlyTheFirstUserDialogIsShown() throws Exception {
        long offset = session.getSettings().getServerTimeOffset();
        String form = "<slot name=\"m\" mode=\"form\"><form x=\"0\" y=\"0\" width=\"100\" height=\"60\">"
            + "<circle cx=\"\" cy=\"5\" r=\"3\"/><text x=\"0\" y=\"0\">";
        String link = "</text><a><mtv:closeDialog/><rect x=\"0\" y=\"30\" width=\"50\" height=\"20\"/></a></form></slot>";
        feed("<app_server_mtv><user_dialog name=\"a\">" + form + "Uno" + link + "</user_dialog><userDialog name=\"b\">"
            + form + "Dos" + link + "</userDialog><server_time>1000</server_time></app_server_mtv>");
        dialogClosesWith("Uno", Phone.FIRE);
        assertTrue(session.getSettings().getServerTimeOffset() != offset);
        feed("<app_server_mtv><user_dialog name=\"a\">" + form + "Tres" + link + "</user_dialog><userDialog name=\"b\"><slot>");
        dialogClosesWith("Tres", Phone.FIRE);
    }

    /** Error pairs under app_server_mtv and urls; the URLs after the error are still read; both soft keys close. */
    @Test
    public void serverErrorsShowErrorAs() throws Exception {
        feed("<app_server_mtv><error code=\"500\" description=\"x\"/></app_server_mtv>");
        assertEquals("500", session.getLastError().getKey());
        dialogClosesWith("El servicio no está disponible.", Phone.LEFT_SOFT);
        feed("<app_server_mtv><urls><error code=\"501\" description=\"y\"/>"
            + "<get_unsubscribe_dialog_url>http://h/u</get_unsubscribe_dialog_url></urls></app_server_mtv>");
        assertEquals("501", session.getLastError().getKey());
        assertEquals("http://h/u", session.getSettings().getUnsubscribeDialogUrl());
        dialogClosesWith("El servicio no está disponible.", Phone.RIGHT_SOFT);
    }

    /** ECDSTV status 405 only restarts the store; any other code shows error_switch_channel. */
    @Test
    public void ecdstvStatusCodes() throws Exception {
        feed("<ECDSTV version=\"3.0\"><response statusCode=\"405\" information=\"a\"/></ECDSTV>");
        assertEquals("405", session.getLastError().getKey());
        Thread.sleep(500);
        assertTrue(Phone.top() instanceof HomeScreen);
        feed("<ECDSTV version=\"3.0\"><response statusCode=\"403\" information=\"b\"/></ECDSTV>");
        dialogClosesWith("No se ha podido cambiar", Phone.FIRE);
    }

    /** Nested menus, an unnamed menu adds no level, a known id moves, an untitled root content is dropped,
     *  a display with no chatFeedback before it is passed over; after a broken document the tree tells its
     *  listeners again. */
    @Test
    public void ecdstvMenusMergeIntoTheTree() throws Exception {
        feed("<ECDSTV version=\"3.0\"><menu id=\"600\" name=\"A\"><menu id=\"601\" name=\"B\"><content id=\"61\" name=\"c61\"/>"
            + "</menu><menu id=\"602\"><content id=\"62\" name=\"c62\"/></menu></menu>"
            + "<content id=\"63\"/></ECDSTV>");
        Folder root = session.getRootFolder();
        assertEquals(601, root.findChild(61).getParentFolder().getId());
        assertEquals(600, root.findChild(62).getParentFolder().getId());
        assertNull(root.findChild(63));
        feed("<ECDSTV version=\"3.0\"><menu id=\"602\" name=\"C\"><content id=\"61\"/></menu></ECDSTV>");
        assertEquals(602, root.findChild(61).getParentFolder().getId());
        assertFalse(((Folder) root.findChild(601)).hasChild(61));
        assertEquals("c61", root.findChild(61).getTitle());
        feed("<ECDSTV version=\"3.0\"><display information=\"i\"/><content id=\"64\" name=\"c64\"/></ECDSTV>");
        assertEquals("c64", root.findChild(64).getTitle());
        feed("<ECDSTV version=\"3.0\"><menu id=\"603\" name=\"D\"></x>");
        dialogClosesWith("No se ha podido conectar.", Phone.FIRE);
        Phone.Condition told = told(root);
        root.notifyIfRoot();
        Phone.waitFor(told);
    }

    /** content_info channels: visible="false" hides a channel; a later channel element changes only the attributes it has. */
    @Test
    public void contentInfoChannelUpdates() throws Exception {
        feed("<app_server_mtv><content_info><channel channel_id=\"71\" name=\"n71\" subscribed=\"true\"/>"
            + "<channel channel_id=\"74\" name=\"n74\" visible=\"false\" subscribed=\"true\"/></content_info></app_server_mtv>");
        Folder root = session.getRootFolder();
        assertFalse(root.getChildren().contains(root.findChild(74)));
        feed("<app_server_mtv><content_info><channel channel_id=\"71\" url=\"http://h/71.png\"/></content_info></app_server_mtv>");
        assertEquals("n71", root.findChild(71).getTitle());
        assertEquals("http://h/71.png", root.findChild(71).getLogoUrl());
    }

    /** content_info bundles: a bundle without channels is dropped, a %3B id replaces the plain one, visible="false" removes;
     *  a promo without channels voids the one before it; bundle_info publishes its promo. */
    @Test
    public void contentInfoBundleRules() throws Exception {
        PromoBundle promo = session.getPromoBundle();
        feed("<app_server_mtv><content_info><bundle bundle_id=\"t3\" category_id=\"bundle\" order=\"7\" name=\"T3\" list_of_channels=\"\"/>"
            + "<bundle bundle_id=\"q1\" category_id=\"promo\" description=\"Q1\" list_of_channels=\"1\"/>"
            + "<bundle bundle_id=\"q0\" category_id=\"promo\" list_of_channels=\"\"/></content_info></app_server_mtv>");
        BundleRegistry bundles = session.getBundleList();
        assertNull(bundles.findEntry("t3"));
        assertSame(promo, session.getPromoBundle());
        feed("<app_server_mtv><bundle_info><bundle bundle_id=\"b1%3Bx\" category_id=\"bundle\" order=\"9\" name=\"B1x\" list_of_channels=\"2\"/>"
            + "<bundle bundle_id=\"b2\" category_id=\"bundle\" visible=\"false\"/>"
            + "<bundle bundle_id=\"q2\" category_id=\"promo\" description=\"Q2\" list_of_channels=\"2\"/></bundle_info></app_server_mtv>");
        assertNull(bundles.findEntry("b1"));
        assertEquals("B1x", bundles.findEntry("b1%3Bx").getTitle());
        assertNull(bundles.findEntry("b2"));
        assertEquals("Q2", session.getPromoBundle().getDescription());
    }

    /** EPG programmes reach the store, and the element right after epg_info is read; a feed cut off
     *  inside epg_info commits what it read and shows the connection error. */
    @Test
    public void epgFillsTheStoreAndStopsAtItsEnd() throws Exception {
        Phone.Condition flushed = told(session.getEpgStore());
        long offset = session.getSettings().getServerTimeOffset();
        feed("<app_server_mtv><epg_info><program channel_id=\"1\" program_name=\"p\" description=\"d\" start_time=\"1\""
            + " stop_time=\"2\" genre=\"Cine\"/></epg_info><server_time>2000</server_time></app_server_mtv>");
        assertTrue(session.getSettings().getServerTimeOffset() != offset);
        Phone.waitFor(flushed);
        feed("<app_server_mtv><epg_info><program channel_id=\"99\" program_name=\"q\" description=\"d\" start_time=\"1\""
            + " stop_time=\"2\" genre=\"Cine\"/><program");
        dialogClosesWith("No se ha podido conectar.", Phone.FIRE);
        assertEquals(1, session.getEpgStore().getPrograms(99).size());
    }

    /** slide_show_info fills the localizer's banners. */
    @Test
    public void slideShowFillsTheBanners() throws Exception {
        feed("<app_server_mtv><slide_show_info><slide url=\"http://h/a.png\" duration=\"4\"/>"
            + "<slide url=\"http://h/b.png\"/></slide_show_info></app_server_mtv>");
        Vector banners = ServiceRegistry.getInstance().getLocalizer().getBanners();
        assertEquals(2, banners.size());
        assertEquals(4, ((BannerEntry) banners.elementAt(0)).duration);
    }
}
