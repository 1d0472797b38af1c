package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J7 channel grid, J11 watch a channel from it, J12 choosing the playing one again. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelsListTest {
    /** Starts the phone and opens the channel list from the home screen; returns the list. */
    static Context openList() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(PlayerController.class);
        Phone.press(Phone.FIRE);
        return (Context) Phone.waitForTop(Context.class);
    }

    static Vector visible() {
        return ServiceRegistry.getInstance().getSession().getAnalytics().getVisible();
    }

    static ContentNavigator navigation() {
        return ServiceRegistry.getInstance().getSession().getSettings().getChannelStore();
    }

    static Context list;

    @BeforeClass
    public static void start() throws Exception {
        list = openList();
    }

    @Test
    public void a_gridShowsTheWatchableChannelsAndBackGoesHome() throws Exception {
        assertArrayEquals(new int[] {1, 2, 4, 5, 6}, ChannelsOptionsTest.visibleIds());
        for (int i = 0; i < 5; i++) {
            assertSame(visible().elementAt(i), ((ChannelPanel) list.listView.items.elementAt(i)).getChannel());
        }
        Phone.press(Phone.RIGHT);
        assertEquals(1, list.listView.selector.getValue());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(PlayerController.class);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(Context.class);
    }

    @Test
    public void b_fireWatchesTheHighlightedChannelAndTheListWorksAfterBack() throws Exception {
        Phone.press(Phone.FIRE);
        Phone.waitForTop(ListScreen.class);
        assertEquals("Cine Clásico", navigation().getActiveItem().getTitle());
        Phone.waitFor(() -> ServiceRegistry.getInstance().getNavigator().isPlaying());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(Context.class);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(ChannelPage.class);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(Context.class);
    }

    /** The same channel again is no new candidate: the navigator is asked, the stream goes on. */
    @Test
    public void c_firingThePlayingChannelAgainKeepsItsStream() throws Exception {
        Object player = ServiceRegistry.getInstance().getNavigator().getPlayer();
        Phone.press(Phone.FIRE);
        Phone.waitForTop(ListScreen.class);
        Thread.sleep(500);
        assertSame(player, ServiceRegistry.getInstance().getNavigator().getPlayer());
        assertTrue(ServiceRegistry.getInstance().getNavigator().isPlaying());
        assertEquals(2, navigation().getActiveItem().getId());
    }
}
