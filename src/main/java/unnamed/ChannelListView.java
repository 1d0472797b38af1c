/*
 * Shows the channel list model's visible channels as a paged grid of ChannelPanel items, with the
 * inherited selector holding the highlighted index. The view listens to the content navigator, the
 * favorites and the channel list model. A model change reloads the grid. A navigator change moves
 * the highlight. Digit keys of event type 1 jump to the channel stored under that digit. Digit
 * keys of event type 2 store the highlighted channel under the digit, through a FavoriteDialog
 * when another channel already holds it. The static accessors at the end let the anonymous
 * listeners reach the view's selector, items and context.
 */
package unnamed;

import java.util.Vector;

/**
 * Channel grid of the channel list screen; it follows the shared selection and lets digit keys jump to, or assign,
 * favourite channels.
 */
public class ChannelListView extends PagedView
{
	/**
	 * Id of a channel to select on the next loadItems, or -1 for none; written by the
	 * favorite-assign listeners under the view's lock.
	 */
	private int pendingChannelId;
	/**
	 * Kept so onLayoutChanged can remove the previous message before adding a new one, leaving at
	 * most one attached.
	 */
	private Decoration emptyMessage;

	public ChannelListView(int index, AppController controller)
	{
		super(index, controller);

		pendingChannelId = -1;

		// These three registrations are undone by unregisterListeners, which must remove the same
		// listeners.
		ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().addListener(this);

		ServiceRegistry.getInstance().getLocalizer().getFavorites().addListener(this);
		ServiceRegistry.getInstance().getSession().getChannelListModel().addListener(this);

		// The grid is configured before recalculate and ensureSelectionVisible run on it.
		configure(LayoutConstants.channelGridRect, 5, LayoutConstants.channelCellSize, 9);

		recalculate();

		ensureSelectionVisible();
	}

	public synchronized void createScrollBar()
	{
		// onLayoutChanged later shows this bar only while a valid selection exists.
		scrollBar = new ScrollBar(false, LayoutConstants.channelGridScrollRect);
		addChild(scrollBar);
	}

	public synchronized void loadItems()
	{
		// Items are rebuilt from scratch; getOrCreate supplies the panel for each visible channel.
		Vector vector = ServiceRegistry.getInstance().getSession().getChannelListModel().getVisible();

		items.removeAllElements();

		for (int i = 0; i < vector.size(); i++) {
			Channel channel = (Channel) vector.elementAt(i);
			ChannelPanel panel = ChannelPanel.getOrCreate(channel);
			items.addElement(panel);
		}

		// pendingChannelId holds a channel id, not a position, so it is resolved against the rebuilt
		// list and then cleared so it applies only once.
		if (pendingChannelId != -1) {
			// findItemIndex may give -1 when the channel is no longer visible, which leaves the
			// selector at -1; firstIndex goes back to 0 either way.
			int itemIndex = findItemIndex(pendingChannelId);
			firstIndex = 0;
			selector.setValue(itemIndex);
			pendingChannelId = -1;
		}

		// Highlights only an in-range, non-null entry: with 5 items a selector of 7 highlights
		// nothing.
		if (selector.getValue() != -1 && selector.getValue() < items.size() &&
			items.elementAt(selector.getValue()) != null) {
			((ChannelPanel) items.elementAt(selector.getValue())).setHighlighted(true, true);
		}
	}

	public synchronized boolean handleKey(KeyEvent event)
	{
		boolean handled = false;

		// Event type 1: a digit with a stored favorite switches the navigator to that channel,
		// e.g. digit 3 holding id 42 looks up child 42 in the root folder. A digit without a
		// stored channel, and any non-digit other than code -5, stays unhandled and reaches the
		// superclass.
		if (event.getType() == 1 && items.size() > 0) {
			int keyIndex = MiscUtil.digitValue(event.getCode());

			if (keyIndex != -1) {
				boolean hasMapping = ServiceRegistry.getInstance().getLocalizer().getFavorites().getChannelAt(keyIndex) != -1;
				if (hasMapping) {
					ListItem item = ServiceRegistry.getInstance().getSession().getRootFolder().findChild(ServiceRegistry.getInstance().getLocalizer().getFavorites().getChannelAt(keyIndex));

					ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().changeItem(item);

					handled = true;
				}
			} else {
				switch (event.getCode()) {
					case -5:

						// The listener is created and run at once; it changes the navigator only
						// when the selector points at a real, non-null channel panel.
						new WidgetListener()
						{
							public void onAction(Widget widget)
							{
								if (getSelectorForCommand(ChannelListView.this).getValue() != -1 && getSelectorForState(ChannelListView.this).getValue() < getItems(ChannelListView.this).size() &&
									getItemsForCheck(ChannelListView.this).elementAt(getSelectorForIndex(ChannelListView.this).getValue()) != null) {
									ListItem item = ((ChannelPanel) getItemsForClick(ChannelListView.this).elementAt(getSelectorForOpen(ChannelListView.this).getValue())).getChannel();
									if (item != null && item instanceof Channel) {
										ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().changeItem(item);
									}
								}
							}
						}.onAction(this);

						handled = true;
						break;
				}
			}
		} else if (event.getType() == 2 && items.size() > 0 && selector.getValue() != -1) {
			// Type 2 with a digit stores the highlighted channel under that digit. Storing a
			// channel that already sits there does nothing, but the key still counts as handled.
			// Without a highlighted channel the key goes to the superclass.
			final int keyIndex = MiscUtil.digitValue(event.getCode());

			if (keyIndex != -1) {
				// Id of the highlighted channel; this branch is entered only with a selector other
				// than -1.
				final int itemId = ((ChannelPanel) items.elementAt(selector.getValue())).getChannel().getId();
				int storedChannelId = ServiceRegistry.getInstance().getLocalizer().getFavorites().getChannelAt(keyIndex);

				// For example, digit 2 holding id 10 while id 15 is highlighted opens a
				// FavoriteDialog with both titles. The assignment then runs only if the dialog
				// calls the listener.
				if (storedChannelId != -1 && storedChannelId != itemId) {
					String channelTitle = ServiceRegistry.getInstance().getSession().getRootFolder().findChild(storedChannelId).getTitle();
					String itemTitle = ((ChannelPanel) items.elementAt(selector.getValue())).getChannel().getTitle();

					FavoriteDialog.createFavoriteDialog(new WidgetListener() {
						// Copies of the final locals, read when the dialog fires later.
						public int id = itemId;
						public int key = keyIndex;

						public void onAction(Widget source)
						{
							// The screen lock guards pendingChannelId because loadItems reads it under
							// the same lock.
							synchronized (ChannelListView.this) {
								pendingChannelId = id;
							}

							// pendingChannelId is set before assign, so it is already in place
							// when the grid next reloads.
							ServiceRegistry.getInstance().getLocalizer().getFavorites().assign(id, key);

							// A call with this view as source changes nothing else; any other
							// source makes the current top window reset and deactivate.
							if (source instanceof ChannelListView) {
								// Do nothing
							} else {
								ViewController top = WindowManager.getInstance().getTopWindow();
								top.reset();
								top.deactivate();
							}
						}
					}, keyIndex, itemId, channelTitle, itemTitle).openWindow();
				} else if (storedChannelId == -1) {
					// An empty slot is assigned at once; passing this view as source keeps every
					// window open.
					new WidgetListener() {
						public int id = itemId;
						public int key = keyIndex;

						public void onAction(Widget source)
						{
							synchronized (ChannelListView.this) {
								pendingChannelId = id;
							}

							ServiceRegistry.getInstance().getLocalizer().getFavorites().assign(id, key);

							if (source instanceof ChannelListView) {
								// Do nothing
							} else {
								ViewController top = WindowManager.getInstance().getTopWindow();
								top.reset();
								top.deactivate();
							}
						}
					}.onAction(this);
				}

				// Reached for every digit, including one already holding this channel, so the
				// superclass never sees type 2 digits here.
				handled = true;
			}
		}

		if (!handled) {
			handled = super.handleKey(event);
		}

		return handled;
	}

	public synchronized MenuItem[] createCommands()
	{
		// Watch, category filter, favorite toggle, subscriptions and channel info need a valid
		// selection; select, help link and close are always present, in this order.
		boolean noSelection = hasNoSelection();
		Vector list = new Vector();

		if (!noSelection) {
			list.addElement(ItemFactory.createWatchItem());
		}

		list.addElement(createSelectCommand());

		if (!noSelection) {
            // The category filter receives the sorted channel list together with the current
            // selector index.
            list.addElement(ItemFactory.createCategoryFilterItem(ServiceRegistry.getInstance().getSession().getChannelListModel().getSorted(), selector.getValue()));
			list.addElement(ItemFactory.createFavoriteToggleItem((Channel) ((ChannelPanel) items.elementAt(selector.getValue())).getChannel(), this));
			list.addElement(ItemFactory.createSubscriptionsItem());

			list.addElement(ItemFactory.createChannelInfoItem((Channel) ((ChannelPanel) items.elementAt(selector.getValue())).getChannel()));
		}

		list.addElement(MenuItem.createLinkItem(ServiceRegistry.getInstance().getSession().getSettings().getMyChannelsHelpUrl()));
		list.addElement(MenuItem.createCloseItem());

		// The menu is returned as an array sized to the collected entries.
		MenuItem[] commands = new MenuItem[list.size()];
		list.copyInto(commands);
		return commands;
	}

	private synchronized boolean hasNoSelection()
	{
		// True when the selector is -1, past the end of items, or on a null entry.
		return selector.getValue() == -1 || selector.getValue() >= items.size() ||
			   items.elementAt(selector.getValue()) == null;
	}

	private synchronized MenuItem createSelectCommand()
	{
		MenuItem item = MenuItem.createTextItem();
		// The label comes from text resource 121.
		item.setTextResId(121);
		item.setListener(new WidgetListener() {
			public void onAction(Widget widget)
			{
				// The spinner is shown before setDetailStyle, and the active view must be a ChannelListScreen
				// or the cast fails.
				ServiceRegistry.getInstance().getAppController().getDialogSession().show();
				((ChannelListScreen) getContainer(ChannelListView.this).getChannelListScreen()).setDetailStyle(getSelector(ChannelListView.this).getValue());
			}
		});
		return item;
	}

	public synchronized void onEvent(EventDispatcher event)
	{
		// Selector changes go to the superclass, which handles paging and highlighting.
		if (event instanceof ObservableValue) {
			super.onEvent(event);
		} else if (event instanceof ChannelListModel) {
			// Any channel list model change rebuilds the grid through reload.
			reload();
		} else if (event instanceof ContentNavigator) {
			// Shared selection changes move the highlight only while a PlayerScreen is the top
			// window; an id not in the list leaves the selector unchanged.
			if (WindowManager.getInstance().getTopWindow() instanceof PlayerScreen &&
				ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().getSelectedItem() != null) {
				int itemIndex = findItemIndex(ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().getSelectedItem().getId());

				if (itemIndex != -1) {
					selector.setValue(itemIndex);
				}
			}
		} else if (event instanceof ContentNavigator) {
			if (((ContentNavigator) event).getSelectedItem() != null) {
				int itemIndex = findItemIndex(((ContentNavigator) event).getSelectedItem().getId());

				if (itemIndex != -1) {
					selector.setValue(itemIndex);
				}
			}
		}
	}

	public synchronized void onLayoutChanged()
	{
		boolean noSelection = hasNoSelection();
		// With no valid selection the scroll bar hides and a fresh no-channels message replaces
		// any earlier one.
		scrollBar.setVisible(!noSelection);

		if (emptyMessage != null) {
			removeChild(emptyMessage);
			emptyMessage = null;
		}

		if (noSelection) {
			emptyMessage = ChannelListModel.createNoChannelsMessage();
			addChild(emptyMessage);
		}
	}

	/**
	 * Must remove exactly the three listeners added in the constructor, or the view stays
	 * reachable from those sources.
	 */
	public void unregisterListeners()
	{
		ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().removeListener(this);
		ServiceRegistry.getInstance().getLocalizer().getFavorites().removeListener(this);
		ServiceRegistry.getInstance().getSession().getChannelListModel().removeListener(this);
	}

	/**
	 * These static accessors give the anonymous listeners the view's fields. Every selector
	 * accessor returns the same selector object, and every items accessor returns the same items
	 * vector.
	 */
	public static ObservableValue getSelector(ChannelListView x)
	{
		return x.selector;
	}

	public static AppController getContainer(ChannelListView x)
	{
		return x.context;
	}

	/**
	 * Returns the value it stored, so it can be used inside an expression.
	 */
	public static int setPendingChannelId(ChannelListView x, int value)
	{
		x.pendingChannelId = value;
		return value;
	}

	public static ObservableValue getSelectorForCommand(ChannelListView x)
	{
		return x.selector;
	}

	public static ObservableValue getSelectorForState(ChannelListView x)
	{
		return x.selector;
	}

	public static Vector getItems(ChannelListView x)
	{
		return x.items;
	}

	public static ObservableValue getSelectorForIndex(ChannelListView x)
	{
		return x.selector;
	}

	public static Vector getItemsForCheck(ChannelListView x)
	{
		return x.items;
	}

	public static ObservableValue getSelectorForOpen(ChannelListView x)
	{
		return x.selector;
	}

	public static Vector getItemsForClick(ChannelListView x)
	{
		return x.items;
	}
}
