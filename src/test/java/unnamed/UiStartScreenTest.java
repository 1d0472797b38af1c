package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * J2: the start screen paints its header, title, the promo text (text 1400 when none is stored)
 * and its two soft keys, and the Start key starts the client. (StartDontShowTest presses the other
 * key.)
 */
public class UiStartScreenTest {
    @Test
    public void startScreenPaintsItsHeaderTextsAndSoftKeysAndStartStartsTheClient() throws Exception {
        Phone.start();
        UiRecorder screen = UiRecorder.paintScreen();
        fs tr = ServiceRegistry.getInstance().getTranslationTable();
        int[] ids = {17, 1400, 8, 615};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(screen.text(), screen.text().indexOf(tr.getTranslation(ids[i])) >= 0);
        }
        Rect head = LayoutConstants.headRect;
        assertTrue(screen.images.contains(new Rect(head.x, LayoutConstants.contentRect.y + head.y, head.width, head.height)));

        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(PlayerController.class);
    }
}
