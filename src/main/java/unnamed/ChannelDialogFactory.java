package unnamed;

/**
 * Makes AppController's channel dialog: the title and description of a channel, OK plays it
 * (the pending action), Cancel goes back through ChannelDialogCancelHandler. Only the latest dialog is kept.
 */
public class ChannelDialogFactory {
    /** What OK does; cleared when the dialog is cancelled or reset. */
    public WidgetListener pendingAction;

    private DialogScreen dialog;

    public ChannelDialogFactory(AppController controller) {
    }

    /**
     * Removes the dialog this factory opened last, if any, and drops the pending action.
     */
    public void reset() {
        if (dialog != null) {
            WindowManager.getInstance().removeFromBackStack(dialog);
            dialog.deactivate();
            dialog = null;
        }
        pendingAction = null;
    }

    public DialogScreen create(final Channel channel) {
        pendingAction = new WidgetListener() {
            public void onAction(Widget target) {
                reset();
                ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().changeItem(channel);
            }
        };
        dialog = new DialogScreen(channel.getTitle() + ": " + channel.getDescription(), new WidgetListener() {
            public void onAction(Widget target) {
                if (pendingAction != null) {
                    pendingAction.onAction(target);
                }
            }
        }, true);
        ((SoftKeyBar) dialog.getMidPage()).setRightItemTextId(9, new ChannelDialogCancelHandler(this, dialog));
        return dialog;
    }
}
