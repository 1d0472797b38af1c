package unnamed;

// A selection event callback.
public final class DialogStateListener extends WidgetListener
{
	private final DialogState outer;
	public DialogStateListener(DialogState outer)
	{
		this.outer = outer;
	}
	/**
	 * Uses the list's selected index, not the index argument. Entries that are not a Channel are
	 * ignored.
	 */
	public void onShow(ItemList list, int index)
	{
		// Handle the selected entry only if it is a channel
		ListItem item = (ListItem)DialogState.getEntries(outer).entries.elementAt(DialogState.getList(outer).getSelectedIndex());

		if ((item) != null && (item instanceof Channel))
		{
			DialogState.assignToSlot(outer, item);
		}
	}

	/**
	 * Nothing happens on action or cancel.
	 */
	public void onAction(Widget sender)
	{
	}

	public void onCancel(Widget sender)
	{
	}
}
