/*
 * On action, sends the "mtv:closeDialog" command for its owning session and only then dismisses
 * that session.
 */
package unnamed;

public final class CloseDialogHandler extends WidgetListener {
    private final DialogSession owner;

    public CloseDialogHandler(DialogSession owner) {
        this.owner = owner;
    }

    public void onAction(Widget w) {
        ParamSet arg = new ParamSet("mtv:closeDialog", null);
        DialogSession.sendCommand(owner, arg, null, true);
        owner.dismiss();
    }
}
