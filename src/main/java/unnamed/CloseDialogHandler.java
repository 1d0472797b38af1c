package unnamed;

public final class CloseDialogHandler extends WidgetListener {
    private final DataSource owner;

    public CloseDialogHandler(DataSource owner) {
        this.owner = owner;
    }

    public void onAction(Widget w) {
        ParamSet arg = new ParamSet("mtv:closeDialog", null);
        // The close command is sent before the owner is dismissed.
        DataSource.sendCommand(owner, arg, null, true);
        owner.dismiss();
    }
}
