package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** From the home screen: the channel store, a bundle page and its offering, the close item. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TvStoreTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.home();
    }

    /** Right and fire on the home screen open the store, whose rows are the bundles not subscribed to, by name. */
    @Test
    public void a_storeListsTheBundlesNotSubscribed() throws Exception {
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        StoreScreen store = (StoreScreen) Phone.waitForTop(StoreScreen.class);
        assertEquals("b2", StoreScreen.getBundlePanel(store).getSelectedItem().getId());
        SubscriptionTableModel rows = ServiceRegistry.getInstance().getSession().getBundleList().createBundleList(store.getBundleType());
        assertEquals(1, rows.getRowCount());
        assertEquals("Deportes", rows.lookup(null, 0, 0));
    }

    /** Fire opens the bundle's page; its left key asks for the offering of its channel, shown as a dialog that closes back to the store. */
    @Test
    public void b_bundlePageShowsTheOfferingOfItsChannel() throws Exception {
        Phone.press(Phone.FIRE);
        Phone.waitForTop(BundlePage.class);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForOutput("GET /offerings?bundle_id=b2&view_channel=3&");
        Phone.waitFor(() -> Phone.top().getClass() == ViewController.class);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(StoreScreen.class);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(HomeScreen.class);
    }

    /** Back never returns to a window that was closed: after the offering, back from the channel list is home. */
    @Test
    public void c_backAfterTheOfferingReturnsHome() throws Exception {
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(ChannelListScreen.class);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(HomeScreen.class);
    }

    /** The close item of the home screen's options asks whether to exit; cancel leaves the home screen, popup closed. */
    @Test
    public void d_closeItemAsksWhetherToExit() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(OptionsPopup.class);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> Phone.top().getClass() == ViewController.class);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(HomeScreen.class);
        Thread.sleep(800);
        assertTrue(Phone.top() instanceof HomeScreen);
    }
}
