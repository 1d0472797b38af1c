package unnamed;

/**
 * A dialog window: a message over the content area, OK on the left soft key and, when the dialog
 * can be cancelled, Cancel on the right one. Cancel goes back and removes the dialog; the OK
 * handler decides itself whether the dialog goes.
 */
public class DialogScreen extends ViewController implements OverlayWindow {
    private final boolean cancellable;

    public DialogScreen(String message, WidgetListener ok, boolean cancellable) {
        super(true);
        this.cancellable = cancellable;

        final Widget contentPanel = new PlainPanel();
        contentPanel.setBounds(new Rect(LayoutConstants.contentRect));
        setTopPage(contentPanel);
        setBottomPage(ImageButton.createPrimary(false));
        contentPanel.setBackgroundImage(ImageRegistry.getMainBackground());
        contentPanel.setFilled(true);
        contentPanel.setFocusable(true);

        final LabelItem text = new LabelItem("");
        text.setText(message);
        text.setBounds(new Rect(LayoutConstants.messageRect));
        text.setTextColor(0xff142e61);
        text.setAlignment(1);
        contentPanel.addChild(text);

        SoftKeyBar toolbar = SoftKeyBar.createDefault();
        if (ok != null) {
            toolbar.setLeftItemTextId(11, ok);
        }
        if (cancellable) {
            toolbar.setRightItemTextId(9, new WidgetListener() {
                public void onAction(Widget target) {
                    reset();
                    deactivate();
                }
            });
        }
        setMidPage(toolbar);
    }

    public boolean isCancellable() {
        return cancellable;
    }
}
