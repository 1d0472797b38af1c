package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas WindowManager makes current. A paint draws the areas of the widgets the
 * root panel and the window pages on it queued (the whole clip when nothing is queued, the canvas
 * was shown again or a window came or went), and key presses (type 1) and long presses (type 2) go
 * to the window with focus, else the top window.
 */
public class DisplayCanvas extends Canvas {
    private WindowManager windowManager;
    private GraphicsContext gc = new GraphicsContext();
    /**
     * Set when the whole screen must be painted: at first and whenever the canvas is shown again.
     */
    private boolean repaintNeeded = true;
    /**
     * The window pages on the root panel at the last paint. When they differ, a window came or
     * went, and the area it left must be painted as well.
     */
    private Object[] lastPages = new Object[0];
    /** The digit key held down and not yet repeated, or 0. */
    private int heldDigit = 0;

    public DisplayCanvas(WindowManager windowManager) {
        this.windowManager = windowManager;
        setFullScreenMode(true);
    }

    /**
     * True at first, after the canvas was shown again, and while a window page has queued areas.
     */
    public boolean isRepaintNeeded() {
        Object[] pages = getPages();
        for (int i = 0; i < pages.length; i++) {
            if (((Widget) pages[i]).pendingCount() > 0) {
                return true;
            }
        }
        return repaintNeeded;
    }

    /**
     * The pages of the windows, in painting order. WindowManager puts them on the root panel
     * without making it their parent, so each page keeps the queue of its own widgets.
     */
    private Object[] getPages() {
        Vector children = windowManager.getRootPanel().getChildren();
        synchronized (children) {
            Object[] pages = new Object[children.size()];
            children.copyInto(pages);
            return pages;
        }
    }

    protected void paint(Graphics g) {
        gc.setGraphics(g);
        Widget root = windowManager.getRootPanel();
        Rect clip = new Rect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        Vector updates = root.takePendingUpdates();
        Object[] pages = getPages();
        boolean windowsChanged = pages.length != lastPages.length;
        for (int i = 0; i < pages.length; i++) {
            windowsChanged = windowsChanged || pages[i] != lastPages[i];
            Vector queued = ((Widget) pages[i]).takePendingUpdates();
            for (int j = 0; queued != null && j < queued.size(); j++) {
                if (updates == null) {
                    updates = new Vector();
                }
                updates.addElement(queued.elementAt(j));
            }
        }
        lastPages = pages;

        if (updates == null || repaintNeeded || windowsChanged) {
            repaintNeeded = false;
            root.paint(gc, clip);
            return;
        }

        for (int i = 0; i < updates.size(); i++) {
            Rect area = clip.intersection(((Widget) updates.elementAt(i)).getBounds());
            if (!area.isEmpty()) {
                g.setClip(area.x, area.y, area.width, area.height);
                root.paint(gc, area);
            }
        }
        g.setClip(clip.x, clip.y, clip.width, clip.height);
    }

    /**
     * A digit is a press only when let go before it repeats, and a long press once it repeats; a
     * press on it would first jump to the channel on that digit.
     */
    protected void keyPressed(int keyCode) {
        if (MiscUtil.digitValue(keyCode) != -1) {
            heldDigit = keyCode;
            return;
        }
        dispatchKey(KeyEvent.create(1, keyCode));
    }

    protected void keyRepeated(int keyCode) {
        heldDigit = 0;
        dispatchKey(KeyEvent.create(2, keyCode));
    }

    protected void keyReleased(int keyCode) {
        if (keyCode == heldDigit) {
            heldDigit = 0;
            dispatchKey(KeyEvent.create(1, keyCode));
        }
    }

    protected void showNotify() {
        repaintNeeded = true;
    }

    private void dispatchKey(KeyEvent event) {
        ViewController window = windowManager.focusedWindow;
        if (window == null) {
            window = windowManager.getTopWindow();
        }
        if (window != null) {
            window.handleKey(event);
        }
        windowManager.requestRepaint();
    }
}
