/*
 * A screen whose mid page is a soft key bar and whose top page holds either a FavoritesGridView or
 * a DialogState, with a primary button as the bottom page. showPage and showDialog swap which of
 * the two sits in the top page: each adds the new child first, then removes and detaches the old
 * one, and rebinds the soft key labels and actions. The screen registers as a favourites listener
 * in its constructor and removes itself in deactivate.
 */
package unnamed;

public class MenuScreen extends ViewController implements ActionHandler {
	/**
	 * After each showPage or showDialog call, exactly one of pageController and dialogState is
	 * non-null.
	 */
	public FavoritesGridView pageController;
	public DialogState dialogState;
    public final AppController context;

    public MenuScreen(AppController context) {
        super(true);
        this.context = context;
        // The mid page must be a SoftKeyBar, because showPage and showDialog cast it.
        setMidPage(createToolbar());
        final Widget firstPage = new PlainPanel();
        firstPage.setBounds(
                new Rect(LayoutConstants.contentRect));
        setTopPage(firstPage);
        setBottomPage(
                ImageButton.createPrimary(false)
        );
        // Slot 1 opens the grid at zero-based index 0.
        showPage(1);
        // This registration is undone in deactivate.
        ServiceRegistry.getInstance().getLocalizer().getFavorites().addListener(this);

    }

    public void onEnter() {
        super.onEnter();
    }

    public SoftKeyBar createToolbar() {
        final SoftKeyBar toolBar = SoftKeyBar.createDefault();
        // Both soft keys and the bar start non-interactive; showPage and showDialog attach the
        // actions.
        toolBar.leftItem.setInteractive(false);
        toolBar.rightItem.setInteractive(false);
        toolBar.setFocusable(false);
        return toolBar;
    }

	public void showPage(final int slot) {
		// The old dialog is kept so it can be removed and detached after the new page has been
		// added.
		final DialogState oldDialog = dialogState;
		dialogState = null;
        // The list view gets the zero-based index, one less than slot.
        pageController = new FavoritesGridView(this, slot - 1, context);
        ((SoftKeyBar)getMidPage()).setLeftItemTextId(1,
                new WidgetListener() {

                    public void onAction(Widget w) {
                        MenuScreen.this.showActions();
                    }
                }
        );
		
		((SoftKeyBar)getMidPage()).setRightItemTextId(3,
                new WidgetListener() {

                    public void onAction(Widget w) {
                        // The right key resets the screen and then unregisters it through
                        // deactivate.
                        MenuScreen.this.reset();
                        MenuScreen.this.deactivate();
                    }
                }
		);
		pageController.selector.addListener(this);
        getTopPage().addChild(pageController);
		getTopPage().removeChild(oldDialog);
		if(oldDialog != null)
			oldDialog.detach();
		pageController.setShown(true);
		getTopPage().invalidate();
	}

	public void showDialog(final int slot) {
		final FavoritesGridView oldPage = pageController;
		pageController = null;
		
		dialogState = new DialogState(this, slot);

		// A message-only dialog gets no left-key action; other dialogs map the left key to a fire
		// press.
		if(dialogState.isMessageOnly()) {
			((SoftKeyBar)getMidPage()).setLeftItemTextId(0, null);
			getMidPage().invalidate();
		} else {
			((SoftKeyBar)getMidPage()).setLeftItemTextId(11,
					new WidgetListener() {

                        public void onAction(Widget target) {
                            // simulate a fire key press
                            MenuScreen.this.dialogState.handleKey(
                                    KeyEvent.create(1, -5)
                            );
                        }
                    }
			);
		}
		
		((SoftKeyBar)getMidPage()).setRightItemTextId(9,
				new WidgetListener() {

                    public void onAction(Widget target) {
                        // Goes back to the page for the same slot that opened the dialog.
                        MenuScreen.this.showPage(slot);
                    }
                }
		);
		
		getTopPage().addChild(dialogState);
		getTopPage().removeChild(oldPage);
		if(oldPage != null)
			oldPage.unregisterListener();
		dialogState.setShown(true);
		getTopPage().invalidate();
	}

    public synchronized void onEvent(EventDispatcher events) {
	}

	public void showActions() {
		// The options of the selected slot; choosing a channel for it is one of them.
		setActions(pageController.commands());
		super.showActions();
	}
	
	public void deactivate() {
		ServiceRegistry.getInstance().getLocalizer().getFavorites().removeListener(this);
		// The selector listeners exist only while a page is shown; in dialog mode pageController
		// is null.
		if(pageController != null) {
            pageController.selector.removeListener(this);
            pageController.selector.removeListener(pageController);
		}
		super.deactivate();
	}
}
