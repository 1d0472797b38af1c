package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The TV screen: playing a channel, full-screen video, digit keys, volume and video items, help link. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TvScreenTest {
    private static ChannelPlayer channelPlayer;

    @BeforeClass
    public static void start() throws Exception {
        int port = Phone.freePort();
        Phone.jadExtra = "Help-Url-TV-Screen: http://localhost:" + port + "/content_info?help=tv\n";
        Phone.start(port);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(HomeScreen.class);
        channelPlayer = ServiceRegistry.getInstance().getChannelPlayer();
    }

    private static void waitForPlaying(String title) throws Exception {
        Phone.waitFor(() -> channelPlayer.isPlaying() && ChannelsListTest.navigation().getActiveItem() != null
                && title.equals(ChannelsListTest.navigation().getActiveItem().getTitle()));
    }

    /** Fire on the first channel of the list plays its stream on the TV screen. */
    @Test
    public void a_fireOnAChannelPlaysItsStream() throws Exception {
        Phone.press(Phone.FIRE);
        Phone.waitForTop(ChannelListScreen.class);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(PlayerScreen.class);
        waitForPlaying("Noticias 24");
        Phone.waitForOutput("GET /stream/1 ");
    }

    /** Choosing the channel that plays again keeps its player: the stream does not restart. */
    @Test
    public void b_choosingThePlayingChannelAgainKeepsItsStream() throws Exception {
        Object player = channelPlayer.getPlayer();
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(ChannelListScreen.class);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(PlayerScreen.class);
        Thread.sleep(500);
        assertSame(player, channelPlayer.getPlayer());
    }

    /** Fire shows the video full screen; a key there (even back) only brings the TV screen back. */
    @Test
    public void c_fireShowsTheVideoFullScreen() throws Exception {
        Phone.press(Phone.FIRE);
        Phone.waitForTop(Screens.FullscreenWindow.class);
        assertTrue(channelPlayer.isFullScreen());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(PlayerScreen.class);
        assertFalse(channelPlayer.isFullScreen());
        waitForPlaying("Noticias 24");
    }

    /** A digit on the TV screen plays the favourite of that slot. */
    @Test
    public void d_digitPlaysTheFavouriteOfItsSlot() throws Exception {
        ServiceRegistry.getInstance().getLocalizer().getFavorites().assign(4, 3);
        Phone.press('3');
        waitForPlaying("Música Hoy");
        Phone.waitForOutput("GET /stream/4 ");
    }

    /** Right on the volume item raises the level; the video item hides the video and then offers to show it. */
    @Test
    public void e_volumeAndVideoItems() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(OptionsPopup.class);
        int level = channelPlayer.getLevel();
        Phone.press(Phone.RIGHT);
        assertEquals(level + 10, channelPlayer.getLevel());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertFalse(channelPlayer.isVideoVisible());
        assertEquals(107, ((ImageTextItem) MenuItem.toggleItem.getChildren().elementAt(0)).textResId);
    }

    /** The link item of the options loads the TV screen's help URL from the JAD. */
    @Test
    public void f_linkItemLoadsTheHelpUrl() throws Exception {
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitForOutput("GET /content_info?help=tv");
    }
}
