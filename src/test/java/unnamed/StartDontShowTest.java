package unnamed;

import static org.junit.Assert.*;

import java.nio.file.Files;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import se.melterel.tvclient.RichMediaMIDlet;

/**
 * "Start, don't show again" keeps the start screen away at the next start, until the server
 * sends a new promo text. The MIDlet is started three times on records kept in files.
 */
public class StartDontShowTest {
    @Test
    public void dontShowAgainSkipsTheStartScreenUntilANewPromo() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        Phone.rms = "file";
        int port = Phone.freePort();
        Phone.start(port);

        // First start: the promo is new to the phone, so the start screen is to come back.
        ViewController home = dontShowAgain();
        assertEquals("yes", record("iacontroller"));

        restart(port);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.top().getClass() == ViewController.class;
            }
        });
        home = dontShowAgain();
        assertEquals("no", record("iacontroller"));

        // The next start goes straight to the client, on the phone's screen.
        restart(port);
        final ViewController old = home;
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.top() instanceof HomeScreen && Phone.top() != old
                        && Display.getDisplay(RichMediaMIDlet.getInstance()).getCurrent() == Phone.canvas();
            }
        });
    }

    private static ViewController dontShowAgain() throws Exception {
        Phone.press(Phone.RIGHT_SOFT);
        return Phone.waitForTop(HomeScreen.class);
    }

    private static void restart(int port) throws Exception {
        ServiceRegistry.getInstance().getAppController().exit(true);
        Phone.startMidlet(port);
    }

    private static String record(String name) {
        return new String(new RecordStoreSlot(name).getBytes());
    }
}
