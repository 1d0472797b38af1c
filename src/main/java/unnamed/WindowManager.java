/*
 * Singleton that keeps the open windows, their back history and a root panel, and runs a paint
 * loop on its own thread. Each ViewController contributes up to three pages (top, mid, bottom),
 * which are moved to the end or the front of the root panel's child list, or taken out of it, as
 * windows are added, shown, closed or brought forward. windowStack holds open windows with the
 * topmost last, and updateWindowStates leaves only that last one enabled. backStack records
 * windows made current through setCurrentWindow, and goBack walks it backwards. A window that
 * takes focus through acquireFocus is kept above windows added later, until it is closed or
 * removed.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class WindowManager implements Runnable {
    public static WindowManager instance;
    private MIDlet midlet;
    /**
     * While true, run skips painting; setPaused(true) also starts a thread that clears it again.
     */
    private boolean paused;
    /**
     * Delay in milliseconds before the helper thread started by setPaused(true) clears the pause;
     * 1000 by default.
     */
    private int idleDelay;
    /**
     * Used only by run, as a timed wait that paces the loop at about 200 ms per pass.
     */
    private Object lock;
    private boolean running;
    private Size screenSize;

    /**
     * Window made current by setCurrentWindow, or directly by acquireFocus; setCurrentWindow calls
     * onExit on it when it is replaced.
     */
    public ViewController currentWindow;

    /** Holds all panels that will be managed by the window manager */
    public Widget rootPanel;

    /** Holds all windows, the topmost one last */
    public Vector windowStack;

    /** Holds the current focused window */
    public ViewController focusedWindow;

    /** Holds reference to the display canvas */
    public DisplayCanvas displayCanvas;

    /**
     * Hidden when a keep-alive window's pages are moved last, and shown again by removePanels when
     * the window left on top is not keep-alive.
     */
    public StatusBar videoArea;

    /** Holds a stack of the windows viewed by the user. Navigate back by popping*/
    private Stack backStack;

    /**
     * Only stored and returned by this class.
     */
    private boolean modal;

    /**
     * When true, run paints on every pass even if the root panel has no children.
     */
    private boolean debugMode;

    /**
     * Returns the root layer.
     *
     * @return root layer.
     */
    public Widget getRootPanel() {
        return rootPanel;
    }

    public WindowManager() {
        paused = false;
        idleDelay = 1000;

        lock = new Object();

        running = false;
        currentWindow = null;
        rootPanel = null;
        windowStack = null;
        focusedWindow = null;
        displayCanvas = null;
        videoArea = null;
        backStack = new Stack();
        modal = false;
        debugMode = false;

        // The root starts with zero size; setDisplayCanvas gives it the screen size later.
        rootPanel = new Widget();
        rootPanel.setBounds(new Rect(0, 0, 0, 0));
        rootPanel.setFillColor(0xffffffff);
        rootPanel.setFilled(true);
        rootPanel.setFocusable(true);
        windowStack = new Vector();
    }

    public static WindowManager getInstance() {
        if (instance == null) {
            instance = new WindowManager();
        }

        return instance;
    }

    public void setVideoArea(StatusBar l) {
        videoArea = l;
    }

    public StatusBar getVideoArea() {
        return videoArea;
    }

    /**
     * Moves the window's top, mid and bottom pages, in that order, to the end of the root's
     * children. For example, children [T, X, B], with T the top page and B the bottom page, become
     * [X, T, B]. A keep-alive window also hides the video area.
     */
    private void bringPanelsToEnd(ViewController window) {
        if (videoArea != null && window.isKeepAlive()) {
            videoArea.setShown(false);
        }

        Vector rootChildren = rootPanel.getChildren();
        Widget topPage = window.getTopPage();
        Widget midPage = window.getMidPage();
        Widget softbar = window.getBottomPage();

        if (topPage != null) {
            if (rootChildren.contains(topPage)) {
                rootChildren.removeElement(topPage);
            }
            rootChildren.addElement(topPage);
        }
        if (midPage != null) {
            if (rootChildren.contains(midPage)) {
                rootChildren.removeElement(midPage);
            }
            rootChildren.addElement(midPage);
        }
        if (softbar != null) {
            if (rootChildren.contains(softbar)) {
                rootChildren.removeElement(softbar);
            }
            rootChildren.addElement(softbar);
        }
    }

    /**
     * Inserts each page at index 0 in top, mid, bottom order, so they end up at the front in
     * reverse order. For example, [X, T, M, B] becomes [T, X, M, B], then [M, T, X, B], then [B,
     * M, T, X]. The video area is not touched.
     */
    private void bringPanelsToFront(ViewController window) {
        Vector rootChildren = rootPanel.getChildren();
        Widget topPage = window.getTopPage();
        Widget midPage = window.getMidPage();
        Widget softbar = window.getBottomPage();

        if (topPage != null) {
            if (rootChildren.contains(topPage)) {
                rootChildren.removeElement(topPage);
            }
            rootChildren.insertElementAt(topPage, 0);
        }
        if (midPage != null) {
            if (rootChildren.contains(midPage)) {
                rootChildren.removeElement(midPage);
            }
            rootChildren.insertElementAt(midPage, 0);
        }
        if (softbar != null) {
            if (rootChildren.contains(softbar)) {
                rootChildren.removeElement(softbar);
            }
            rootChildren.insertElementAt(softbar, 0);
        }
    }

    /**
     * Callers take the window off windowStack first, so the keep-alive check below looks at the
     * window that is left on top.
     */
    private void removePanels(ViewController window) {
        Vector rootChildren = rootPanel.getChildren();
        Widget topPage = window.getTopPage();
        Widget midPage = window.getMidPage();
        Widget softbar = window.getBottomPage();

        if (topPage != null && rootChildren.contains(topPage)) {
            rootChildren.removeElement(topPage);
        }

        if (midPage != null && rootChildren.contains(midPage)) {
            rootChildren.removeElement(midPage);
        }

        if (softbar != null && rootChildren.contains(softbar)) {
            rootChildren.removeElement(softbar);
        }

        if (windowStack.size() > 0) {
            ViewController v = (ViewController) windowStack.lastElement();

            if (videoArea != null) {
                if (!v.isKeepAlive()) {
                    videoArea.setShown(true);
                }
            }
        }
    }

    /**
     * Scans from the top down and returns the first enabled window, or null if the stack is empty
     * or none is enabled.
     */
    private ViewController findVisibleWindow() {
        for (int i = windowStack.size() - 1; i >= 0; i--) {
            ViewController window = (ViewController) windowStack.elementAt(i);

            if (window.isEnabled()) {
                return window;
            }
        }

        return null;
    }

    /**
     * Show a window.
     *
     * @param window the window to show.
     */
    public synchronized void showWindow(ViewController window) {
        // Puts the window at the bottom of the stack, index 0, not at the top. wasTop is read
        // before the removal, so it is true only when the window was the top one.
        if (window != focusedWindow) {
            boolean wasTop = false;

            if (windowStack.size() > 0) {                
                wasTop = window == windowStack.lastElement();
            }

            if (windowStack.contains(window)) {
                windowStack.removeElement(window);
            }

            if (window == focusedWindow) {
                focusedWindow = null;
            }

            windowStack.insertElementAt(window, 0);
            bringPanelsToFront(window);

            // A window that is alone on the stack gets neither call. Otherwise the new top gets
            // onEnter only if the shown window had been the top. Example: stack [A, B],
            // showWindow(B) gives [B, A]; A gets onEnter and becomes the only enabled window.
            if (windowStack.size() > 1) {
                if (!wasTop) {
                    return;
                }

                ViewController m = (ViewController) windowStack.lastElement();

                m.onEnter();
                updateWindowStates();
            }

        }
    }

    /**
     * Adds a new window to the stack.
     *
     * @param window The window to add.
     */
    public synchronized void addWindow(ViewController window) {
        boolean wasTop = false;


        if (windowStack.size() > 0) {
            wasTop = window == windowStack.lastElement();
        }

        if (window != null) {
            if (windowStack.contains(window)) {
                windowStack.removeElement(window);
            }
        }

        windowStack.addElement(window);

        // A focused window stays on top: it is moved back to the end, and both windows' pages are
        // reordered so the focused pages come last. Example: stack [A, F] with F focused;
        // addWindow(B) gives [A, B, F]. No onEnter is called in this branch.
        if (focusedWindow != null && window != focusedWindow) {
            windowStack.removeElement(focusedWindow);
            windowStack.addElement(focusedWindow);

            setPaused(true);
            try {
                bringPanelsToEnd(window);
                bringPanelsToEnd(focusedWindow);
            } finally {
                setPaused(false);
            }
        } else {
            // The window becomes the top. Its pages go last and are repainted, and unless it was
            // already the top it gets onEnter and becomes the only enabled window.
            bringPanelsToEnd(window);
            window.repaintPages();

            if (!wasTop) {
                window.onEnter();
                updateWindowStates();
            }
        }
    }

    /**
     * Removes a window from the stack.
     *
     * @param window The window to remove.
     */
    public synchronized void removeWindow(ViewController window) {
        boolean wasTop = false;


        if (windowStack.size() > 0) {
            wasTop = window == windowStack.lastElement();
        }

        if (windowStack.contains(window)) {
            windowStack.removeElement(window);
        }

        // The replacement is chosen from the enable flags as they stand; they are not updated
        // before this lookup.
        if (window == currentWindow) {
            setCurrentWindow(findVisibleWindow());
        }

        if (window == focusedWindow) {
            focusedWindow = null;
        }

        removePanels(window);

        // Only removing the top window hands onEnter and the enabled state to the new top.
        if (windowStack.size() > 0) {
            if (wasTop) {
                ViewController m = (ViewController) windowStack.lastElement();

                m.onEnter();
                updateWindowStates();
            }
        }
    }

    public ViewController getCurrentWindow() {
        return currentWindow;
    }

    public ViewController getTopWindow() {
        if (windowStack.size() > 0) {
            return (ViewController) windowStack.lastElement();
        }

        return null;
    }

    /**
     * Makes the window current unless another window holds the focus.
     */
    public synchronized void setDefaultWindow(ViewController window) {
        if (focusedWindow == null) {
            setCurrentWindow(window);
        }
    }

    /**
     * Invalidates the whole root tree, then asks for a repaint without waiting for it.
     */
    public void refreshScreen() {
        rootPanel.invalidate();
        requestRepaint();
    }

    /**
     * Starts the paint thread only once; later calls do nothing while running is true.
     */
    public synchronized void startLoop() {
        if (!running) {
            running = true;

            new Thread(this).start();
            refreshScreen();
        }
    }

    /**
     * Each pass waits on lock for up to 200 ms. Then, unless paused, it repaints synchronously
     * when the root has children, when debug mode is on, or when the canvas reports that a repaint
     * is needed.
     */
    public void run() {
        // Worker thread that handles all screen painting operations
        while (running) {
            try {
                synchronized (lock) {
                    lock.notify();
                    lock.wait(200);
                }
            } catch (Exception e) {
            }

            if (!paused) {
                boolean dirty = false;

                try {
                    dirty = rootPanel.getChildren().size() > 0;

                    if (!dirty) {
                        if (debugMode) {
                            dirty = true;
                        } else {
                            dirty = getDisplayCanvas().isRepaintNeeded();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while checking counts as dirty, so a repaint is attempted.
                    dirty = true;
                }

                if (dirty) {
                    repaintCanvas();
                }
            }
        }
    }

    /**
     * Issues a repaint request to the canvas. It does not wait for the paint: callers may hold
     * this manager's lock, which a key being handled on the event thread may be waiting for.
     */
    public void requestRepaint() {
        if (displayCanvas != null) {
            getDisplayCanvas().repaint();
        }
    }

    /**
     * Closes a window.
     *
     * @param w The window to close.
     */
    public synchronized void closeWindow(ViewController w) {
        boolean wasTop = false;

        // wasTop is computed only for a window that was on the stack; removePanels still runs for
        // any window passed in.
        if (windowStack.contains(w)) {
            if (windowStack.size() > 0) {
                wasTop = w == windowStack.lastElement();
            }

            windowStack.removeElement(w);
        }

        removePanels(w);

        // Only a window with a current view forces a full root invalidate and a repaint request.
        if (w.getCurrentView() != null) {
            rootPanel.invalidate();
            requestRepaint();
        }

        if (w == focusedWindow) {
            focusedWindow = null;
        }

        // The new top is enabled first, as only the top window was; with no window left there is
        // no current window.
        if (w == currentWindow) {
            updateWindowStates();
            setCurrentWindow(findVisibleWindow());
        }

        // Closing the top window hands onEnter and the enabled state to the new top, as in
        // removeWindow.
        if (windowStack.size() > 0) {
            if (wasTop) {
                ViewController m = (ViewController) windowStack.lastElement();

                m.onEnter();
                updateWindowStates();
            }
        }
    }

    /**
     * Goes back to the previous window.
     */
    public synchronized void goBack() {

        // Needs at least two entries: the window being left and one to return to.
        if (backStack.size() < 2) {
            return;
        }

        // Pops the window being left. If overlays sit below it, they and further copies of that
        // window are popped too, keeping at least one entry. Example: [A, O, B] with O an
        // OverlayWindow: pop B, then pop O, and the loop stops at A.
        ViewController lastWindow = (ViewController) backStack.pop();

        if (backStack.peek() instanceof OverlayWindow && backStack.size() > 1) {
            while ((backStack.peek() instanceof OverlayWindow || backStack.peek() == lastWindow) && backStack.size() > 1) {
                backStack.pop();
            }
        }

        // If an overlay is still on top, because only one entry is left, nothing is restored.
        if (!(backStack.peek() instanceof OverlayWindow)) {
            ViewController m = (ViewController) backStack.peek();

            boolean wasTop = false;

            if (windowStack.size() > 0) {
                wasTop = m == windowStack.lastElement();
            }

            if (m != null && windowStack.contains(m)) {
                windowStack.removeElement(m);
            }

            // m already sits on top of backStack, so setCurrentWindow calls onExit on the previous
            // window without pushing m again.
            setCurrentWindow(m);

            m.setEnabled(true);
            m.setActive(true);
            windowStack.addElement(m);
            bringPanelsToEnd(m);

            m.repaintPages();

            // A focused window is added again so it stays above m; that call gives it onEnter and
            // leaves it the only enabled window.
            if (focusedWindow != null && m != focusedWindow) {
                addWindow(focusedWindow);
            } else {
                if (!wasTop) {
                    m.onEnter();
                    updateWindowStates();
                }
            }
        }
    }

    /**
     * onExit is called on the previous window even when it is w itself. w is pushed unless its top
     * page is a DialogForm or it is already on top of the back stack. A null w clears the
     * current window without a push.
     */
    private void setCurrentWindow(ViewController w) {
        if (currentWindow != null) {
            currentWindow.onExit();
        }

        currentWindow = w;

        if (currentWindow != null) {
            if (!(currentWindow.getTopPage() instanceof DialogForm)
                    && (backStack.size() <= 0 || backStack.peek() != w)) {
                backStack.push(w);
            }
        }
    }

    public void createDisplayCanvas() {
        setDisplayCanvas(new DisplayCanvas(this));
    }

    /**
     * The root panel takes the size of LayoutConstants.screenRect, not a size read from the
     * canvas.
     */
    public void setDisplayCanvas(DisplayCanvas canvas) {
        displayCanvas = canvas;

        setScreenSize(new Size(
                LayoutConstants.screenRect.width,
                LayoutConstants.screenRect.height));
    }

    public DisplayCanvas getDisplayCanvas() {
        return displayCanvas;
    }

    /**
     * Handle focus management.
     *
     * @param window Window that wants focus
     * @return <code>true</code> if the focus was acquired, otherwise <code>false</code>
     */
    public synchronized boolean acquireFocus(ViewController window) {
        if (focusedWindow == null) {
            currentWindow = window;
            focusedWindow = window;
            addWindow(window);

            return true;
        }

        return false;
    }

    public void setMidlet(MIDlet midlet) {
        this.midlet = midlet;
    }

    public void setScreenSize(Size screenSettings) {
        this.screenSize = screenSettings;
        // Changes the root's existing bounds object in place.
        rootPanel.getBounds().setSize(this.screenSize);
    }

    public void showCanvas() {
        // Does nothing until both a canvas and a midlet are set.
        if (displayCanvas != null && midlet != null) {
            Display.getDisplay(midlet).setCurrent(displayCanvas);
        }
    }

    /**
     * Needs a display canvas to be set; requestRepaint only asks for a paint. serviceRepaints blocks
     * the caller until the paint is done.
     */
    public void repaintCanvas() {
        getDisplayCanvas().repaint();
        getDisplayCanvas().serviceRepaints();
    }

    public boolean isModal() {
        return modal;
    }

    public void setModal(boolean flag) {
        this.modal = flag;
    }

    /**
     * Removes the last occurrence of view, then removes entries at that position while they equal
     * the entry just before it, so one window is not listed twice in a row. Example: [A, B, V, B,
     * C] without V at index 2 becomes [A, B, B, C]; the second B equals the first and is removed,
     * giving [A, B, C].
     */
    public void removeFromBackStack(ViewController view) {
        if (view != null && backStack.contains(view)) {
            int idx = backStack.lastIndexOf(view);

            backStack.removeElementAt(idx);
            if (idx != 0 && idx < backStack.size()) {
                while (backStack.size() > 1 && backStack.size() > idx && backStack.elementAt(idx) == backStack.elementAt(idx - 1)) {
                    backStack.removeElementAt(idx);
                }
            }
        }
    }

    /**
     * A pause lasts at most about idleDelay ms, because the helper thread clears the flag whatever
     * happens meanwhile. setPaused(false) only clears the flag, and a helper thread still running
     * will clear it again later.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (this.paused) {
            new Thread() {

                public void run() {
                    {
                        try {
                            Thread.sleep(idleDelay);
                        } catch (InterruptedException e) {
                        } finally {
                            WindowManager.this.paused = false;
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Lists both stacks with their indices, bottom first.
     */
    public String toString() {
        String text = "Window stack:\n";

        for (int i = 0; i < windowStack.size(); i++) {
            text += "\t" + i + ": " + windowStack.elementAt(i) + "\n";
        }

        text += "\nGotoBack stack:\n";
        for (int i = 0; i < backStack.size(); i++) {
            text += "\t" + i + ": " + backStack.elementAt(i) + "\n";
        }

        return text;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Takes effect only while DisplayUtil.debugModeAllowed is true. Other calls are ignored.
     */
    public void setDebugMode(boolean debugMode) {
        if (DisplayUtil.debugModeAllowed) {
            this.debugMode = debugMode;
        }
    }

    /**
     * Example: with three windows, indices 0 and 1 are disabled and 2 is enabled.
     */
    private void updateWindowStates() {
        for (int i = 0; i < windowStack.size(); i++) {
            ((ViewController) windowStack.elementAt(i)).setEnabled(i == windowStack.size() - 1);
        }
    }

    /**
     * i counts from the top: 0 is the top window and -1 the one below it. An index out of range
     * throws inside the try and gives false.
     */
    public boolean isPlayerScreenAt(int i) {
        try {
            if (windowStack.size() > 0) {
                if (windowStack.elementAt(windowStack.size() - 1 + i) instanceof PlayerScreen) {                    
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Collapses everything down to one window. Duplicates are removed first, then every backStack
     * entry other than window is dropped. Every other window is taken off windowStack,
     * deactivated, disabled and has its pages removed. Focus is cleared, and the window is
     * reopened, refocused if it asked for focus, repainted and given onEnter. A window that is not
     * on windowStack is ignored.
     */
    public void bringToFront(ViewController window) {
        if (window != null && windowStack.contains(window)) {
            MiscUtil.removeDuplicates(backStack);
            for (int i = backStack.size() - 1; i >= 0; i--) {
                ViewController m = (ViewController) backStack.elementAt(i);

                if (m != window) {
                    backStack.removeElement(m);
                }
            }

            MiscUtil.removeDuplicates(windowStack);
            for (int i = windowStack.size() - 1; i >= 0; i--) {
                ViewController m = (ViewController) windowStack.elementAt(i);

                if (m != window) {
                    windowStack.removeElement(m);
                    m.setActive(false);
                    m.setEnabled(false);
                    removePanels(m);
                }
            }

            focusedWindow = null;
            window.openWindow();
            if (window.isFocusRequested()) {
                window.requestFocus();
            }

            window.repaintPages();
            window.onEnter();
        }
    }

    /**
     * Only a DialogScreen on top can report cancellable; any other top window, or an empty stack,
     * gives false.
     */
    public boolean isTopCancellable() {
        ViewController top = getTopWindow();

        if (top instanceof DialogScreen) {
            return ((DialogScreen) top).isCancellable();
        }

        return false;
    }
}
