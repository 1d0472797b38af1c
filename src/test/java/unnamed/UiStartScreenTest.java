package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The start screen paints its header, title, the promo text (text 1400 when none is stored)
 * and its two soft keys. (StartTest and StartDontShowTest press the keys.)
 */
public class UiStartScreenTest {
    @Test
    public void startScreenPaintsItsHeaderTextsAndSoftKeys() throws Exception {
        Phone.start();
        UiRecorder screen = new UiRecorder();
        WindowManager.getInstance().getRootPanel().paint(screen.context(), new Rect(LayoutConstants.screenRect));
        String text = screen.text.toString().replaceAll("\\s+", " ");
        TranslationTable tr = ServiceRegistry.getInstance().getTranslationTable();
        int[] ids = {17, 1400, 8, 615};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(text, text.indexOf(tr.getTranslation(ids[i])) >= 0);
        }
        Rect head = LayoutConstants.headRect;
        assertTrue(screen.images.contains(new Rect(head.x, LayoutConstants.contentRect.y + head.y, head.width, head.height)));
    }
}
