package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import se.melterel.tvclient.RichMediaMIDlet;

/** The start to the home screen, pause and resume, and the exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    static ViewController home;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** What the stand-in server logged: the requests the client made. */
    static String requests() {
        return Phone.output.toString();
    }

    @Test
    public void a_startKeyLoadsTheHomeScreenWithTheServersChannels() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        home = Phone.waitForTop(HomeScreen.class);
        String log = requests();
        // Each indexOf is -1 when its line is missing, which fails the chain below, so the assert
        // proves all three requests succeeded in the order init, content_info, ecds.
        int init = log.indexOf("GET /init?lang=es&client_version=3.4.0.0.0 -> 200");
        int content = log.indexOf("GET /content_info?lang=es -> 200");
        int ecds = log.indexOf("GET /ecds?version=3.0&cmd=start -> 200");
        assertTrue(log, 0 <= init && init < content && content < ecds);
        assertEquals(5, ServiceRegistry.getInstance().getSession().getChannelListModel().getVisible().size());
    }

    /** A resume does not start the client again, and the screens still answer the keys. */
    @Test
    public void b_pauseAndResumeKeepTheSession() throws Exception {
        RichMediaMIDlet midlet = RichMediaMIDlet.getInstance();
        AppController controller = midlet.controller;
        midlet.pauseApp();
        midlet.startApp();
        // Gives the resume time to do any work it would start before the same controller and top
        // window are checked.
        Thread.sleep(500);
        assertSame(controller, midlet.controller);
        assertSame(home, Phone.top());
        // The first and last match coincide only when the log holds a single init request, the one
        // from a_.
        assertEquals(requests().indexOf("GET /init"), requests().lastIndexOf("GET /init"));
        Phone.press(Phone.FIRE);
        Phone.waitForTop(ChannelListScreen.class);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(HomeScreen.class);
    }

    /** Options, close, "Sí": the session is stopped at the server and the MIDlet ends. */
    @Test
    public void c_exitStopsTheSessionAndEndsTheMidlet() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        final ViewController menu = Phone.waitForTop(OptionsPopup.class);
        Phone.press(Phone.LEFT_SOFT);
        // The exit question counts as showing once a window other than the popup and home is on
        // top and the dialog session is not showing.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.top() != menu && Phone.top() != home
                        && !ServiceRegistry.getInstance().getAppController().getDialogSession().isShowing();
            }
        });
        // Fire answers the question with yes, which must send the stop request for the session's
        // UID.
        Phone.press(Phone.FIRE);
        Phone.waitForOutput("GET /stop?lang=es&UID=u1 -> 200");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != RichMediaMIDlet.getInstance();
            }
        });
    }
}
