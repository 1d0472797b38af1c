package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The server dialogs of one document, queued in the session's DialogQueue until the dialog
 * session shows them. Showing a dialog opens the panels of its slots; a click on one of its links
 * that carries mtv:closeDialog, or the right soft key of a dismissable dialog, closes them again.
 */
public class DialogBatch implements EventBusListener {
    private Vector dialogs = new Vector();
    /** LinkElement to the dialog (UserDialog) it belongs to. */
    private Hashtable links = new Hashtable();

    public void enqueue(UserDialog dialog) {
        dialogs.addElement(dialog);
    }

    /**
     * Opens every dialog: the panels of its slots in chain order, so the last slot ends up on top.
     */
    public void show() {
        for (int i = 0; i < dialogs.size(); i++) {
            final UserDialog dialog = (UserDialog) dialogs.elementAt(i);
            Vector slots = dialog.getMatched();
            for (int j = 0; j < slots.size(); j++) {
                ScreenSlot slot = (ScreenSlot) slots.elementAt(j);
                ViewController panel = slot.buildPanel();
                if (dialog.isDismissable() && panel.getMidPage() instanceof SoftKeyBar) {
                    ((SoftKeyBar) panel.getMidPage()).rightItem.setListener(new WidgetListener() {
                        public void onAction(Widget source) {
                            close(dialog);
                        }
                    });
                }
                Vector items = slot.getItems();
                for (int k = 0; k < items.size(); k++) {
                    listen((Widget) items.elementAt(k), dialog);
                }
                panel.openWindow();
            }
        }
    }

    /**
     * A click on a link of one of these dialogs; mtv:closeDialog closes its dialog. The session
     * (DialogSession) carries out the link's other commands and loads its URL.
     */
    public void onBusEvent(BusEvent event) {
        UserDialog dialog = (UserDialog) links.get(event.getValue());
        if (dialog != null) {
            Vector entries = ((LinkElement) event.getValue()).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                if ("mtv:closeDialog".equals(((ParamSet) entries.elementAt(i)).getName())) {
                    close(dialog);
                }
            }
        }
    }

    /** Subscribes to the clicks of every link in the widget tree. */
    private void listen(Widget widget, UserDialog dialog) {
        if (widget instanceof LinkElement) {
            links.put(widget, dialog);
            EventBus.getInstance().subscribe(this, null, widget);
        }
        Vector children = widget.getChildren();
        for (int i = 0; i < children.size(); i++) {
            listen((Widget) children.elementAt(i), dialog);
        }
    }

    private void close(UserDialog dialog) {
        Vector slots = dialog.getMatched();
        for (int i = 0; i < slots.size(); i++) {
            ((ScreenSlot) slots.elementAt(i)).finish();
        }
    }
}
