package unnamed;

/**
 * Marks a window that lies over another one, such as a popup menu or a dialog.
 * WindowManager.goBack skips these when it returns to the previous window.
 */
public interface OverlayWindow {
}
