package unnamed;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import se.melterel.tvclient.RichMediaMIDlet;

/** J22: the dialog session shows a server dialog and its mtv:closeDialog link closes it; J23: mtv:closeApp exits. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoreDialogTest {
    private static ViewController home;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT);
        home = Phone.waitForTop(PlayerController.class);
    }

    /** The offering of a bundle, loaded as the bundle page's buy key loads it, answers with a dialog. */
    @Test
    public void a_serverDialogShowsAndItsButtonClosesIt() throws Exception {
        ServiceRegistry r = ServiceRegistry.getInstance();
        r.getResourceLoader().loadAsync(r.getSession().getSettings().buildBundleUrl("b2", "3"));
        waitForTopOtherThan(home, r.getBusyIndicator().getDataSource());
        Phone.press(Phone.FIRE);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.top() == home;
            }
        });
    }

    /** The options' close item asks first; its "Sí" link carries mtv:closeApp. */
    @Test
    public void b_exitDialogYesDestroysTheMidlet() throws Exception {
        ServiceRegistry.getInstance().getBusyIndicator().exit(false);
        waitForTopOtherThan(home, ServiceRegistry.getInstance().getBusyIndicator().getDataSource());
        Phone.press(Phone.FIRE);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return org.microemu.MIDletBridge.getCurrentMIDlet() != RichMediaMIDlet.getInstance();
            }
        });
    }

    /** Waits for a window that is neither the home screen nor the loading box: the dialog. */
    private static void waitForTopOtherThan(final ViewController window, final DataSource box) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.top() != window && Phone.top() != box && !box.isShowing();
            }
        });
    }
}
