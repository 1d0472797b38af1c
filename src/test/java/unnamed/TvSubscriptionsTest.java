package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** My subscriptions, reached from the channel list's options, and its unsubscribe item. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TvSubscriptionsTest {
    private static SubscriptionsScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        ChannelsListTest.openList();
        ChannelsOptionsTest.option(4);
        Phone.press(Phone.FIRE);
        screen = (SubscriptionsScreen) Phone.waitForTop(SubscriptionsScreen.class);
    }

    /** The screen lists the subscribed bundle; its open item plays the bundle's first channel, and back returns here. */
    @Test
    public void a_openPlaysTheBundlesFirstChannel() throws Exception {
        assertEquals("Cine y Series", SubscriptionsScreen.getModel(screen).getSelectedItem().getTitle());
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(OptionsPopup.class);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(PlayerScreen.class);
        Phone.waitForOutput("GET /stream/2 ");
        assertEquals("Cine Clásico", ChannelsListTest.navigation().getActiveItem().getTitle());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(SubscriptionsScreen.class);
    }

    /** Unsubscribe asks the server's unsubscribe dialog for the selected bundle, by its id, and shows it. */
    @Test
    public void b_unsubscribeShowsTheServersDialogForTheBundle() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(OptionsPopup.class);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitForOutput("GET /unsubscribe?bundle_id=b1");
        Phone.waitFor(() -> Phone.top().getClass() == ViewController.class);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(SubscriptionsScreen.class);
    }
}
