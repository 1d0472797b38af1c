package unnamed;

public class MenuScreen extends ViewController implements ActionHandler {
	public ItemListView pageController;
	public DialogState dialogState;
    public final AppController navigator;

    /**
     * Registers with the localizer notifier; deactivate is the only place that removes it.
     */
    public MenuScreen(AppController navigator) {
        super(true);
        this.navigator = navigator;
        setMidPage(createToolbar());
        final Widget firstPage = new PlainPanel();
        firstPage.setBounds(
                new Rect(LayoutConstants.contentRect));
        setTopPage(firstPage);
        setBottomPage(
                ImageButton.createPrimary(false)
        );
        showPage(1);
        ServiceRegistry.getInstance().getLocalizer().getNotifier().addListener(this);

    }

    public void onEnter() {
        super.onEnter();
    }

    public SoftKeyBar createToolbar() {
        final SoftKeyBar toolBar = SoftKeyBar.createDefault();
        toolBar.leftItem.setFocusable(false);
        toolBar.rightItem.setFocusable(false);
        toolBar.setFocusable(false);
        return toolBar;
    }

	public void showPage(final int pageId) {
		final DialogState oldDialog = dialogState;
		dialogState = null;
        // The list view gets the zero-based index, one less than pageId.
        pageController = new ItemListView(this, pageId - 1, navigator);
        setTopPage(pageController.listView);
        ((SoftKeyBar)getMidPage()).setLeftItemIcon(1,
                new ActionHandler2() {
                    private final MenuScreen screen;

                    {
                        screen = MenuScreen.this;
                    }

                    public void onAction(Widget w) {
                        screen.runActions();
                    }
                }
        );
		
		((SoftKeyBar)getMidPage()).setRightItemIcon(3,
                new ActionHandler2() {
                    private final MenuScreen screen;

                    {
                        screen = MenuScreen.this;
                    }

                    public void onAction(Widget w) {
                        screen.reset();
                        screen.deactivate();
                    }
                }
		);
		pageController.listView.addListener(this);
        // The new page is added before the old dialog is removed and detached.
        getTopPage().addChild(pageController);
		getTopPage().removeChild(oldDialog);
		if(oldDialog != null)
			oldDialog.detach();
		pageController.setShown(true);
		getTopPage().repaint();
	}

	public void showDialog(final int pageId) {
		final ItemListView oldPage = pageController;
		pageController = null;
		
		dialogState = new DialogState(this, pageId);

		// Message-only dialogs get no left action.
		if(dialogState.isMessageOnly()) {
			((SoftKeyBar)getMidPage()).setLeftItemIcon(0, null);
			getMidPage().repaint();
		} else {
			((SoftKeyBar)getMidPage()).setLeftItemIcon(11,
					new ActionHandler2() {
                        private final MenuScreen screen;

                        {
                            screen = MenuScreen.this;
                        }

                        public void onAction(Widget target) {
                            // simulate a fire key press
                            screen.dialogState.onKeyEvent(
                                    KeyEvent.create(1, -5)
                            );
                        }
                    }
			);
		}
		
		((SoftKeyBar)getMidPage()).setRightItemIcon(9,
				new ActionHandler2() {
                    private final int index;
                    private final MenuScreen screen;

                    {
                        screen = MenuScreen.this;
                        index = pageId;
                    }

                    public void onAction(Widget target) {
                        // Goes back to the page for the same pageId that opened the dialog.
                        screen.showPage(index);
                    }
                }
		);
		
		getTopPage().addChild(dialogState);
		getTopPage().removeChild(oldPage);
		if(oldPage != null)
			oldPage.unregisterListener();
		dialogState.setShown(true);
		getTopPage().repaint();
	}

    public synchronized void onEvent(EventDispatcher events) {
	}

	public void runActions() {
		// The selected id is read before showDialog sets pageController to null.
		showDialog(pageController.getSelectedId());
		super.runActions();
	}
	
	public void deactivate() {
		ServiceRegistry.getInstance().getLocalizer().getNotifier().removeListener(this);
		// pageController is null while a dialog is shown.
		if(pageController != null) {
            pageController.listView.removeListener(this);
            pageController.listView.removeListener(pageController);
		}
		super.deactivate();
	}
}
