/*
 * The helpers open the channel list from the home screen and read the visible channels and the
 * content navigator from the session's model. The test checks that the grid's panels hold the same
 * channel objects in model order, and that RIGHT moves the selector to index 1.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** The channel grid; the other channel and TV tests reach their screens through these helpers. */
public class ChannelsListTest {
    /** Opens the channel list from the home screen; returns it. */
    static ChannelListScreen openList() throws Exception {
        Phone.home();
        Phone.press(Phone.FIRE);
        return (ChannelListScreen) Phone.waitForTop(ChannelListScreen.class);
    }

    static Vector visible() {
        return ServiceRegistry.getInstance().getSession().getChannelListModel().getVisible();
    }

    static int[] visibleIds() {
        // visible() is fetched again on each pass, so every id is read from the model as it is at
        // that moment.
        int[] ids = new int[visible().size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Channel) visible().elementAt(i)).getId();
        }
        return ids;
    }

    static ContentNavigator navigation() {
        return ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator();
    }

    @Test
    public void gridShowsTheWatchableChannelsInListOrder() throws Exception {
        ChannelListScreen list = openList();
        // Channel 3 is left out of the watchable channels.
        assertArrayEquals(new int[] {1, 2, 4, 5, 6}, visibleIds());
        for (int i = 0; i < 5; i++) {
            assertSame(visible().elementAt(i), ((ChannelPanel) list.listView.items.elementAt(i)).getChannel());
        }
        Phone.press(Phone.RIGHT);
        assertEquals(1, list.listView.selector.getValue());
    }
}
