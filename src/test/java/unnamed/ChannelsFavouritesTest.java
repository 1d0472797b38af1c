package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Favourites on the digit keys of the channel list, and the my channels grid. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelsFavouritesTest {
    static ChannelListScreen list;

    @BeforeClass
    public static void start() throws Exception {
        list = ChannelsListTest.openList();
    }

    static FavoriteSlots slots() {
        return ServiceRegistry.getInstance().getLocalizer().getFavorites();
    }

    /** Waits until the channel list holds these channel ids. */
    static void listIs(int... ids) throws Exception {
        Phone.waitFor(() -> Arrays.equals(ids, ChannelsListTest.visibleIds()));
    }

    @Test
    public void a_longPressAssignsTheDigitAndPressWatchesIt() throws Exception {
        Phone.press(Phone.RIGHT);
        Phone.longPress('1');
        assertEquals(2, slots().getChannelAt(1));
        listIs(2, 1, 4, 5, 6);
        Phone.press('1');
        Phone.waitForTop(PlayerScreen.class);
        assertEquals(2, ChannelsListTest.navigation().getActiveItem().getId());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(ChannelListScreen.class);
    }

    /** A digit holding another channel asks first: Cancel keeps it, OK replaces it. */
    @Test
    public void b_occupiedDigitIsReplacedOnlyAfterOk() throws Exception {
        Phone.press(Phone.RIGHT);
        Phone.longPress('1');
        Phone.waitForTop(DialogScreen.class);
        assertEquals(2, slots().getChannelAt(1));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(ChannelListScreen.class);
        assertEquals(2, slots().getChannelAt(1));
        Phone.longPress('1');
        Phone.waitForTop(DialogScreen.class);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(ChannelListScreen.class);
        assertEquals(1, slots().getChannelAt(1));
    }

    /** Options, favourites: remove asks and clears the digit; add takes the next digit pressed; a channel keeps one digit. */
    @Test
    public void c_optionsRemoveAndAddTheHighlightedChannel() throws Exception {
        assertEquals(1, ((ChannelPanel) list.listView.items.elementAt(list.listView.selector.getValue())).getChannel().getId());
        ChannelsOptionsTest.option(3);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(DialogScreen.class);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(ChannelListScreen.class);
        assertEquals(-1, slots().findSlot(1));
        ChannelsOptionsTest.option(3);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(DialogScreen.class);
        Phone.press('3');
        Phone.waitForTop(ChannelListScreen.class);
        assertEquals(3, slots().findSlot(1));
        Phone.longPress('4');
        assertEquals(4, slots().findSlot(1));
        assertEquals(-1, slots().getChannelAt(3));
    }

    /** Favourites come first by digit; a channel off the list loses its digit. */
    @Test
    public void e_listOrdersFavouritesByDigit() throws Exception {
        slots().assign(6, 2);
        slots().assign(3, 5);
        listIs(6, 1, 2, 4, 5);
        Phone.waitFor(() -> slots().getChannelAt(5) == -1);
    }

    /** My channels (options, favourites, main menu): an empty slot offers the channels, fire plays a slot. */
    @Test
    public void f_myChannelsFillsAnEmptySlotAndWatchesIt() throws Exception {
        ChannelsOptionsTest.option(3);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        MenuScreen grid = (MenuScreen) Phone.waitForTop(MenuScreen.class);
        Phone.press('7');
        assertEquals(7, grid.pageController.getSelectedSlot());
        Phone.press(Phone.FIRE);
        Object chosen = DialogState.getEntries(grid.dialogState).entries.elementAt(1);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT_SOFT);
        assertNull(grid.dialogState);
        assertEquals(((Channel) chosen).getId(), slots().getChannelAt(7));
        Phone.press(Phone.FIRE);
        Phone.waitForTop(PlayerScreen.class);
        assertSame(chosen, ChannelsListTest.navigation().getActiveItem());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(MenuScreen.class);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(ChannelListScreen.class);
    }
}
