package unnamed;

import org.junit.Test;

/** The dialog session shows a server dialog and its mtv:closeDialog link closes it. */
public class CoreDialogTest {
    /** The offering of a bundle, loaded as the bundle page's buy key loads it, answers with a dialog. */
    @Test
    public void serverDialogShowsAndItsButtonClosesIt() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT);
        final ViewController home = Phone.waitForTop(HomeScreen.class);
        ServiceRegistry r = ServiceRegistry.getInstance();
        final DialogSession box = r.getAppController().getDialogSession();
        r.getResourceLoader().loadAsync(r.getSession().getSettings().buildBundleUrl("b2", "3"));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.top() != home && Phone.top() != box && !box.isShowing();
            }
        });
        Phone.press(Phone.FIRE);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.top() == home;
            }
        });
    }
}
