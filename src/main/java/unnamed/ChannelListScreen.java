/*
 * Screen whose top page holds one channel view at a time, either a ChannelListView or a
 * DetailPanel. setListStyle and setDetailStyle swap between the two. The constructor starts with
 * list style 0 and then registers the screen with the controller. The left soft key rebuilds the
 * list from the current view's index and opens its actions. The right key resets and deactivates
 * the screen. Changing the category filter, which starts at -1, refreshes the session's channel
 * list model.
 */
package unnamed;

public class ChannelListScreen extends ViewController {
	public ChannelListView listView = null;
	public DetailPanel detailView = null;
	public final AppController controller;
	private int categoryFilter = -1;

	public ChannelListScreen(AppController controller) {
		super(true);

		this.controller = controller;

		Widget content = new Widget();
		content.setBounds(new Rect(LayoutConstants.contentRect));

		setTopPage(content);

		setListStyle(0);
		setMidPage(buildHandlers());
		setBottomPage(ImageButton.createPrimary(false));

		// Registration comes last, after all three pages are in place.
		controller.setChannelListScreen(this);
	}

	public void setCategoryFilter(int categoryIndex) {
		this.categoryFilter = categoryIndex;
		ServiceRegistry.getInstance().getSession().getChannelListModel().refresh();
	}

	public int getCategoryFilter() {
		return categoryFilter;
	}

	public void onEnter() {
		super.onEnter();
	}

	public void setPagesVisible(boolean visible) {
		super.setPagesVisible(visible);
		if (visible)
			getTopPage().invalidate();
	}

	public void setListStyle(int style) {
		// After this method or setDetailStyle, exactly one of listView and detailView is non-null,
		// and showActions relies on this.
		DetailPanel detailView = this.detailView;
		this.detailView = null;
		ChannelListView oldList = this.listView;
		listView = new ChannelListView(style, controller);
		getTopPage().addChild(listView);
		getTopPage().removeChild(detailView);
		if (detailView != null)
			detailView.onLayoutChanged();
		// A list view shown before (the left key rebuilds it) goes as well.
		getTopPage().removeChild(oldList);
		if (oldList != null)
			oldList.unregisterListeners();
		listView.setShown(true);
		getTopPage().invalidate();
	}

	/**
	 * Mirrors setListStyle. The argument picks the detail panel's page, and the list view is
	 * removed and unregisters its listeners.
	 */
	public void setDetailStyle(int page) {
		ChannelListView listView = this.listView;
		this.listView = null;
		DetailPanel oldDetail = this.detailView;
		detailView = new DetailPanel(page, controller);
		getTopPage().addChild(detailView);
		getTopPage().removeChild(listView);
		if (listView != null)
			listView.unregisterListeners();
		// A detail view shown before goes as well.
		getTopPage().removeChild(oldDetail);
		if (oldDetail != null)
			oldDetail.onLayoutChanged();
		detailView.setShown(true);
		getTopPage().invalidate();
	}

	public SoftKeyBar buildHandlers() {
		SoftKeyBar cmds = SoftKeyBar.createDefault();
		cmds.setLeftItemTextId(1, new WidgetListener() {
			private final ChannelListScreen context;

			{
				context = ChannelListScreen.this;
			}

			// The left command switches back to the list, using the index of the view currently
			// shown, and opens the list's options.
			public void onAction(Widget caller) {
				context.showActions();
			}
		});
		cmds.setRightItemTextId(3, new WidgetListener() {
			private final ChannelListScreen context;

			{
				context = ChannelListScreen.this;
			}

			public void onAction(Widget caller) {
				// reset runs before deactivate.
				context.reset();
				context.deactivate();
			}
		});
		return cmds;
	}

	public void showActions() {
		// The list is rebuilt even when one is already shown, using the selector value as its
		// style. From a detail panel on index 2, setListStyle(2) runs. Either way listView is
		// non-null at the next step.
		if (listView != null) {
			setListStyle(listView.selector.getValue());
		} else if (detailView != null)
			setListStyle(detailView.getSelectedIndex());
		setActions(listView.commands());
		super.showActions();
	}
}
