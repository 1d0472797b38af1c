/*
 * Binds a button to one key code: a matching type-1 event on a shown, focusable button flashes its
 * pressed look, calls the listener and consumes the event.
 */
package unnamed;

public class KeyButton extends ImageTextItem {

    public int keyCode;

    public KeyButton() {
        keyCode = 0;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public boolean handleKey(KeyEvent event) {
        if (event.getType() == 1 && event.getCode() == keyCode) {
            if (shown && focusable) {
                performClick();                
                if (listener != null) {
                    listener.onAction(this);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Blocks the calling thread for about 100 ms between two synchronous repaints, so the focused
     * look is painted before it is cleared.
     */
    public void performClick() {
        setFocused(true);
        WindowManager.getInstance().repaintCanvas();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        setFocused(false);
        WindowManager.getInstance().repaintCanvas();
}
}
