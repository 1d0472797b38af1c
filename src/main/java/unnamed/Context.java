package unnamed;

public class Context extends Page {
	public ListMenuScreen listView = null;
	public DetailPanel detailView = null;
	public final Container controller;
	private int selectedIndex = -1;

	public Context(Container controller) {
		// The top page must exist before setListStyle, which adds the list to it.
		super(true);

		this.controller = controller;

		Widget content = new Widget();
		content.setBounds(new Rect2(Constants.contentRect));

		setTopPage(content);

		setListStyle(0);
		setActions(buildHandlers());
		setBottomPage(ImageButton.createPrimary(false));

		// Registers this screen with the controller only after it is fully built.
		controller.setDetailScreen(this);
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// Refreshes the menu on every call, even when the index is unchanged.
		App.getInstance().getSession().getMenuController().refresh();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void onEnter() {
		super.onEnter();
	}

	public void setPagesVisible(boolean visible) {
		super.setPagesVisible(visible);
		if (visible)
			getTopPage().layout();
	}

	/**
	 * Swaps in a new list view. The new view is added before the old one is removed, and only one
	 * of listView and detailView is non-null afterwards.
	 */
	public void setListStyle(int style) {
		DetailPanel detailView = this.detailView;
		this.detailView = null;
		listView = new ListMenuScreen(style, controller);
		getTopPage().addChild(listView);
		getTopPage().removeChild(detailView);
		if (detailView != null)
			detailView.onLayoutChanged();
		listView.setVisible(true);
		getTopPage().layout();
	}

	/**
	 * Mirror of setListStyle: leaves only detailView set.
	 */
	public void setDetailStyle(int page) {
		ListMenuScreen listView = this.listView;
		this.listView = null;
		detailView = new DetailPanel(page, controller);
		getTopPage().addChild(detailView);
		getTopPage().removeChild(listView);
		if (listView != null)
			listView.updateScrollBar();
		detailView.setVisible(true);
		getTopPage().layout();
	}

	public CommandSet buildHandlers() {
		CommandSet cmds = CommandSet.createDefault();
		cmds.setLeftItemIcon(1, new Action() {
			private final Context context;

			{
				context = Context.this;
			}

			// The left command switches back to the list, using the index of the view currently
			// shown.
			public void onAction(Widget caller) {
				context.runActions();
			}
		});
		cmds.setRightItemIcon(3, new Action() {
			private final Context context;

			{
				context = Context.this;
			}

			public void onAction(Widget caller) {
				// Reset happens before deactivation.
				context.reset();
				context.deactivate();
			}
		});
		return cmds;
	}

	public void runActions() {
		if (listView != null) {
			setListStyle(listView.getCurrentIndex());
		} else if (detailView != null)
			setListStyle(detailView.getSelectedIndex());
		super.runActions();
	}
}
