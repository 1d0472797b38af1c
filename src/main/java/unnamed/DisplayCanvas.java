package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas WindowManager makes current. A paint draws the areas of the widgets the
 * root panel queued (the whole clip when nothing is queued or the canvas was shown again), and key
 * presses (type 1) and long presses (type 2) go to the window with focus, else the top window.
 */
public class DisplayCanvas extends Canvas {
    private WindowManager windowManager;
    private GraphicsContext gc = new GraphicsContext();
    /**
     * Set when the whole screen must be painted: at first and whenever the canvas is shown again.
     */
    private boolean repaintNeeded = true;

    public DisplayCanvas(WindowManager windowManager) {
        this.windowManager = windowManager;
        setFullScreenMode(true);
    }

    public boolean isRepaintNeeded() {
        return repaintNeeded;
    }

    protected void paint(Graphics g) {
        gc.setGraphics(g);
        Widget root = windowManager.getRootPanel();
        Rect clip = new Rect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        Vector updates = root.takePendingUpdates();

        if (updates == null || repaintNeeded) {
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

    protected void keyPressed(int keyCode) {
        dispatchKey(KeyEvent.create(1, keyCode));
    }

    protected void keyRepeated(int keyCode) {
        dispatchKey(KeyEvent.create(2, keyCode));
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
