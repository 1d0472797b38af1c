package unnamed;

public final class ChannelDialogCancelHandler extends WidgetListener {
	
	private final ViewController dialog;

	private final ChannelDialogFactory dialogs;

	public ChannelDialogCancelHandler(ChannelDialogFactory dialogs, ViewController dialog) {
		this.dialogs = dialogs;
		this.dialog = dialog;
	}

	/**
	 * Resets and deactivates the dialog, then clears the factory's pending action.
	 */
	public void onAction(Widget w) {
		dialog.reset();
		dialog.deactivate();
		dialogs.pendingAction = null;
	}
}
