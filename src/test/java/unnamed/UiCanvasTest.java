package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * DisplayCanvas: keys go as presses (type 1) and long presses (type 2) to the window holding the
 * focus; a paint draws only the areas the windows' widgets queued, but everything once a window
 * came or went.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UiCanvasTest {
    static ViewController home;
    static WindowManager wm = WindowManager.getInstance();

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT);
        home = Phone.waitForTop(HomeScreen.class);
    }

    /** Stops the repaint loop for a second, lets a paint already asked for end, and paints. */
    static void pause() throws Exception {
        wm.setPaused(true);
        Thread.sleep(300);
        Phone.canvas().paint(new UiRecorder());
    }

    static DialogSession box() {
        return ServiceRegistry.getInstance().getAppController().getDialogSession();
    }

    /** Fire opens the channel list from the home screen, but not while the loading box has the focus, nor as a long press. */
    @Test
    public void a_keysGoAsTheirTypeToTheWindowWithTheFocus() throws Exception {
        box().show();
        Phone.press(Phone.FIRE);
        box().hide();
        assertSame(home, Phone.top());
        Phone.canvas().keyRepeated(Phone.FIRE);
        Thread.sleep(300);
        assertSame(home, Phone.top());
        Phone.press(Phone.FIRE);
        Phone.waitForTop(ChannelListScreen.class);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForTop(HomeScreen.class);
    }

    /** An entry of the home screen redrawn off a key, as an image load or an animation does. */
    @Test
    public void b_paintDrawsTheQueuedAreaOnly() throws Exception {
        pause();
        Widget entry = (Widget) home.getTopPage().getChildren().elementAt(0);
        entry.invalidate();
        assertTrue(Phone.canvas().isRepaintNeeded());
        UiRecorder r = new UiRecorder();
        Phone.canvas().paint(r);
        assertEquals(entry.getBounds(), r.clips.elementAt(0));
        assertEquals(-1, r.text.indexOf(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1)));
        assertFalse(Phone.canvas().isRepaintNeeded());
    }

    @Test
    public void c_paintDrawsEverythingAfterAWindowWent() throws Exception {
        Thread.sleep(1100); // the pause of b_ ends on its own
        box().show();
        pause();
        box().hide();
        ((Widget) home.getTopPage().getChildren().elementAt(0)).invalidate();
        UiRecorder r = new UiRecorder();
        Phone.canvas().paint(r);
        assertTrue(r.text.toString(), r.text.indexOf(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1)) >= 0);
    }
}
