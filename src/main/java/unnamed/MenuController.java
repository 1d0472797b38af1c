package unnamed;

/**
 * Menu controller.
 * Opens and closes a menu in a <code>OptionsPopup</code>.
 */
public class MenuController {

    /** The currently shown menu. */
    private OptionsPopup menu;

    /**
     * Creates a menu for the given items and opens it.
     */
    public void showMenu(MenuItem[] items) {
        menu = new OptionsPopup(this, items);
        menu.openWindow();
    }

    /**
     * Hides the menu.
     */
    public void hideMenu() {
        // Clearing the field after disposal makes a second call do nothing.
        if (menu != null) {
            WindowManager.getInstance().removeFromBackStack(menu);
            menu.deactivate();
            menu.dispose();
            menu = null;
        }
    }
}
