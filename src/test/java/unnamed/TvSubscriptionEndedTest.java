package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** When a catalogue reload no longer lets the channel playing be watched, the player stops and says why. */
public class TvSubscriptionEndedTest {
    @Test
    public void reloadThatEndsTheSubscriptionStopsThePlayer() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("stubs/tvdata.xml")), "UTF-8");
        File data = Phone.useData(xml);
        ChannelsListTest.openList();
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.waitForOutput("GET /stream/2 ");
        // Back home and into the store, whose left key reloads the catalogue.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(ChannelListScreen.class);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(HomeScreen.class);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.waitForTop(StoreScreen.class);
        ChannelPlayer channelPlayer = ServiceRegistry.getInstance().getChannelPlayer();

        // A reload that changes nothing leaves the channel playing.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForOutput("GET /content_info?lang=es&UID=");
        Thread.sleep(500);
        assertTrue(channelPlayer.isPlaying());

        Files.write(data.toPath(), xml.replaceFirst("subscribed=\"true\" free=\"false\"", "subscribed=\"false\" free=\"false\"").getBytes("UTF-8"));
        data.setLastModified(System.currentTimeMillis() + 5000);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> !channelPlayer.isActive() && channelPlayer.getPlayer() == null && Phone.top().getClass() == ViewController.class);
    }
}
