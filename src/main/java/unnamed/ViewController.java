/*
 * Manages one window of up to three page widgets (top, mid, bottom) registered with the
 * WindowManager singleton. Key events first move focus along the LinkedNode chain, then go to the
 * pages in top-to-bottom order until one handles them. show, openWindow and deactivate change the
 * pages' shown and active state before calling into the host, and the top page's bounds serve as
 * the current view.
 */
package unnamed;

import se.melterel.tvclient.RichMediaMIDlet;

public class ViewController extends LinkedNode {

	
	/**
	 * Fetched once in the constructor; the window operations below delegate to it.
	 */
	public WindowManager host = null;

	// screen-elements
	private LinkedNode focusedNode = null;
	private LinkedNode overlay = null;
	
	private Widget topPage = null;
	private Widget midPage = null;
	private Widget bottomPage = null;

	private boolean active = false;
	private boolean keepAlive = false;
	private boolean focusRequested = false;
	private boolean enabled = true;

	private MenuItem actions[];

	public ViewController(boolean keepAlive) {
		host = WindowManager.getInstance();
		this.keepAlive = keepAlive;
	}

	// events

	public boolean handleKey(KeyEvent e) {

		boolean handled = false;

		// internal

		if (focusedNode != null && e.getType() == 1) {
			final int code = e.getCode();
			if (code == -2) focusNext();
			else if	(code == -1) focusPrevious();
		}

		// The first page to return true keeps the event from the pages after it.
		if (this.topPage != null) handled = this.topPage.handleKey(e);
    if (!handled && this.midPage != null) handled = this.midPage.handleKey(e);
    if (!handled && this.bottomPage != null) handled = this.bottomPage.handleKey(e);

    return handled;

	}

	public Rect getCurrentView() {
		if (this.topPage != null) return this.topPage.getBounds();
		else return null;
	}

	public void setCurrentView(Rect view) {
		if (this.topPage != null) this.topPage.setBounds(view);
	}


	/**
	 * setActive(true) detaches the pages and removes them from the root panel before the host
	 * shows this window.
	 */
	public void show() {
		setActive(true);
		host.showWindow(this);
	}

	public void dismiss() {
		host.removeWindow(this);
	}

	public boolean isKeepAlive() {
		return this.keepAlive;
	}


	public boolean isCurrent() {
		return (host.getCurrentWindow() == this);
	}

	public void onEnter() {}
	public void onExit() {}

	/**
	 * Pages are shown and detached before the host makes this the default window and adds it.
	 */
	public void openWindow() {
		setPagesVisible(true);
		setActive(true);
		host.setDefaultWindow(this);
        host.addWindow(this);
	}

	public void repaintPages() {
        // Only the page invalidation runs under the lock; the repaint request is made outside it.
        synchronized(this) {
        	if (this.topPage != null) this.topPage.invalidate();
        	if (this.midPage != null) this.midPage.invalidate();
        	if (this.bottomPage != null) this.bottomPage.invalidate();
        }
        host.requestRepaint();
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Despite its name this steps to getPrev; it does nothing without a focused node or at the
	 * chain's end, and unfocuses the old node before focusing the new one.
	 */
	public void focusNext() {
		if (this.focusedNode != null && this.focusedNode.getPrev() != null)
		{
			this.focusedNode.setFocused(false);
			this.focusedNode = this.focusedNode.getPrev();
			this.focusedNode.setFocused(true);
		}
	}

	/**
	 * Mirror of focusNext, stepping to getNext.
	 */
	public void focusPrevious() {
		if (this.focusedNode != null && this.focusedNode.getNext() != null)
		{
			this.focusedNode.setFocused(false);
			this.focusedNode = this.focusedNode.getNext();
			this.focusedNode.setFocused(true);
		}
	}


	/**
	 * Reverses openWindow: marks inactive, hides the pages, then asks the host to close this
	 * window.
	 */
	public void deactivate() {
		setActive(false);
		setPagesVisible(false);
		host.closeWindow(this);
	}

	/**
	 * Detaches the old page before replacing it, and null clears the slot; setMidPage and
	 * setBottomPage follow the same rule.
	 */
	public void setTopPage(Widget page) {
		if (this.topPage != null) this.topPage.detach();
		this.topPage = page;
	}

	public Widget getTopPage() {
		return this.topPage;
	}

	public void setMidPage(Widget page) {
		if (this.midPage != null) this.midPage.detach();
		this.midPage = page;
	}

	public void setBottomPage(Widget page) {
		if (this.bottomPage != null) this.bottomPage.detach();
		this.bottomPage = page;
	}

	public Widget getMidPage() {
		return this.midPage;
	}

	public Widget getBottomPage() {
		return this.bottomPage;
	}

	public void setPagesVisible(boolean visible) {
		if (this.topPage != null) this.topPage.setShown(visible);
		if (this.midPage != null) this.midPage.setShown(visible);
		if (this.bottomPage != null) this.bottomPage.setShown(visible);
	}



	/**
	 * The flag is set before the host is asked for focus, so isFocusRequested already reads true
	 * during acquireFocus.
	 */
	public void requestFocus() {
		this.focusRequested = true;
		host.acquireFocus(this);
	}

	public boolean isFocusRequested() {
		return focusRequested;
	}

	/**
	 * Both branches detach each page that is set; activating also removes all three from the root
	 * panel's children.
	 */
	public void setActive(boolean active) {
		this.active = active;
		if (active) {
			if (this.topPage != null) this.topPage.detach();
			host.getRootPanel().getChildren().removeElement(this.topPage);
			if (this.midPage != null) this.midPage.detach();
			if (this.bottomPage != null) this.bottomPage.detach();
			host.getRootPanel().getChildren().removeElement(this.midPage);
			host.getRootPanel().getChildren().removeElement(this.bottomPage);
		} else {
			if (this.topPage != null) this.topPage.detach();
			if (this.midPage != null) this.midPage.detach();
			if (this.bottomPage != null) this.bottomPage.detach();
		}
	}
	
	/**
	 * Keeps the array reference for showActions to pass to the menu controller.
	 */
	public void setActions(MenuItem[] actions) {
		this.actions = actions;
	}
	
	public void showActions() {
		  // Actions open in the controller's options menu; nothing happens when none are set.
		  if (actions != null) RichMediaMIDlet.getInstance().controller.getMenuController().showMenu(actions);
	}
	
	public void reset() {
		host.goBack();
	}
	
}
