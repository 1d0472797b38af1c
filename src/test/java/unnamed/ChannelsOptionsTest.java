package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The channel list's options popup, the category filter, the detail view and the info dialog. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelsOptionsTest {
    static ChannelListScreen list;

    @BeforeClass
    public static void start() throws Exception {
        list = ChannelsListTest.openList();
    }

    /** Opens the options and moves down to the n-th entry. */
    static void option(int n) throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(OptionsPopup.class);
        for (int i = 0; i < n; i++) {
            Phone.press(Phone.DOWN);
        }
    }

    /** The popup closes back to the list, current again, and leaves nothing to go back to: back goes home. */
    @Test
    public void a_optionsOpenAndCloseOverTheList() throws Exception {
        option(0);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(ChannelListScreen.class);
        assertSame(list, WindowManager.getInstance().getCurrentWindow());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(HomeScreen.class);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(ChannelListScreen.class);
    }

    /** Categories (sorted: Cine, Infantil, Música, Noticias; Deportes holds no watchable channel). */
    @Test
    public void b_categoryShowsOnlyItsChannelsUntilShowAll() throws Exception {
        option(2);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(ChannelListScreen.class);
        Phone.waitFor(() -> list.listView.items.size() == 2);
        assertArrayEquals(new int[] {2, 6}, ChannelsListTest.visibleIds());
        option(2);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(ChannelListScreen.class);
        assertEquals(-1, list.getCategoryFilter());
        assertArrayEquals(new int[] {1, 2, 4, 5, 6}, ChannelsListTest.visibleIds());
    }

    /** Rows of the visible channels, the grid's highlighted one selected; fire plays the row. */
    @Test
    public void c_detailViewStartsAtTheHighlightedChannel() throws Exception {
        Phone.press(Phone.RIGHT);
        int sel = list.listView.selector.getValue();
        option(1);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(ChannelListScreen.class);
        assertNull(list.listView);
        assertEquals(sel, list.detailView.getSelectedIndex());
        Channel next = (Channel) ChannelsListTest.visible().elementAt(sel + 1);
        assertEquals(next.getTitle(), list.detailView.lookup(null, 0, sel + 1));
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(PlayerScreen.class);
        assertSame(next, ChannelsListTest.navigation().getActiveItem());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(ChannelListScreen.class);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(OptionsPopup.class);
        assertNull(list.detailView);
        assertEquals(sel + 1, list.listView.selector.getValue());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(ChannelListScreen.class);
    }

    @Test
    public void d_channelInfoOkPlaysTheChannel() throws Exception {
        option(5);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(DialogScreen.class);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(PlayerScreen.class);
        int sel = list.listView.selector.getValue();
        assertSame(ChannelsListTest.visible().elementAt(sel), ChannelsListTest.navigation().getActiveItem());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(ChannelListScreen.class);
    }

    /** Only the categories that fit stay in the submenu, the first ones by name. */
    @Test
    public void e_categorySubmenuKeepsTheFirstThatFit() throws Exception {
        Vector channels = new Vector();
        for (int i = 9; i >= 1; i--) {
            NameIndex.getInstance().register("Z" + i);
            Channel c = new Channel(900 + i, null);
            c.setCategoryIndex(NameIndex.getInstance().indexOf("Z" + i));
            channels.addElement(c);
        }
        MenuItem[] items = ItemFactory.createCategoryItems(channels, 0);
        assertEquals(7, items.length);
        for (int i = 0; i < 7; i++) {
            assertEquals("Z" + (i + 1), ((ImageTextItem) items[i].getChildren().elementAt(0)).getText());
        }
    }
}
