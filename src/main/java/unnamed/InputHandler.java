/*
 * Routes key presses on a shown text label. For type-1 events, digit keys go to the app
 * controller's current screen, and other keys go first to the dialog session, with the label's own
 * handling as the fallback.
 */
package unnamed;

public class InputHandler extends TextLabel {

    public boolean handleKey(KeyEvent event) {
        if (shown && event.getType() == 1) {
            // digitValue returns -1 for a non-digit key; a missing app controller or dialog
            // session also falls back to the superclass.
            if (MiscUtil.digitValue(event.getCode()) != -1) {
                AppController appController = ServiceRegistry.getInstance().getAppController();

                if (appController != null) {
                    return appController.getCurrentScreen().handleKey(event);
                }
            } else {
                AppController appController = ServiceRegistry.getInstance().getAppController();

                if (appController != null) {
                    DialogSession ds = appController.getDialogSession();

                    if (ds != null) {
                        if (ds.handleKey(event)) {
                            return true;
                        } else {
                            return super.handleKey(event);
                            }
                        }
                }
            }
        }

        return super.handleKey(event);
    }

}
