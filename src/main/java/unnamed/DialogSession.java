package unnamed;

/**
 * The rich-media dialog session of the AppController. It is a modal window over the current
 * screen: while a document loads it shows the loading box (the busy indicator); it shows the
 * server's dialogs (the DialogBatches queued in the session's DialogQueue) in place of the box; it
 * carries out the links of those dialogs (the "clicked" events of their LinkElements), and it
 * scales a dialog's form to its slot.
 */
public class DialogSession extends ViewController implements ActionHandler, EventBusListener {
    private AppController controller;
    private boolean showing = false;
    /** The window to deactivate when the indicator shown for it is hidden. */
    private ViewController owner = null;
    /** Guards showing and owner; the window calls are made outside it. */
    private Object lock = new Object();

    public DialogSession(AppController controller) {
        super(false);
        this.controller = controller;
        Widget box = new PlainPanel();
        box.setBounds(new Rect(LayoutConstants.screenRect));
        box.setBackgroundImage(ImageRegistry.getSvgLoadingBox());
        box.setFilled(true);
        setTopPage(box);
        EventBus.getInstance().subscribe(this, "clicked", null);
        ServiceRegistry.getInstance().getSession().getDialogQueue().addListener(this);
    }

    /**
     * The DialogQueue was signalled: every queued dialog batch is shown, replacing the box. The
     * session of an earlier Start (one that failed) stays subscribed but leaves this to the latest.
     */
    public void onEvent(EventDispatcher source) {
        if (source instanceof DialogQueue && isLatest()) {
            DialogBatch model;
            while ((model = ((DialogQueue) source).poll()) != null) {
                hide();
                model.show();
            }
        }
    }

    /**
     * Shows the loading box on top of every window, holding the focus until hide.
     */
    public void show() {
        synchronized (lock) {
            if (showing) {
                return;
            }
            showing = true;
        }
        openWindow();
        requestFocus();
        repaintPages();
    }

    /**
     * Shows the loading box for owner, which is deactivated once the box is hidden again.
     */
    public void show(ViewController owner) {
        synchronized (lock) {
            this.owner = owner;
        }
        show();
    }

    public void hide() {
        boolean wasShowing;
        ViewController done;
        synchronized (lock) {
            wasShowing = showing;
            showing = false;
            done = owner;
            owner = null;
        }
        if (wasShowing) {
            dismiss();
            host.removeFromBackStack(this);
        }
        if (done != null) {
            host.removeFromBackStack(done);
            done.deactivate();
        }
    }

    /**
     * Ends the session without finishing its owner, so an error dialog can take its place.
     */
    public void reset() {
        synchronized (lock) {
            owner = null;
        }
        hide();
    }

    public boolean isShowing() {
        return showing;
    }

    /** Whether this is the session of the controller the latest Start made. */
    private boolean isLatest() {
        return ServiceRegistry.getInstance().getAppController() == controller;
    }

    /**
     * A click on a link of a dialog: the link's commands are sent, and its URL, if any, is loaded.
     */
    public void onBusEvent(BusEvent event) {
        if (event.getValue() instanceof LinkElement && isLatest()) {
            LinkElement link = (LinkElement) event.getValue();
            for (int i = 0; i < link.getEntries().size(); i++) {
                sendCommand(this, (ParamSet) link.getEntries().elementAt(i), null, true);
            }
            String url = link.buildUrl();
            if (url != null && url.length() > 0) {
                ServiceRegistry.getInstance().getResourceLoader().loadAsync(url);
            }
        }
    }

    /**
     * "mtv:closeDialog" ends the session's busy state; any other command goes to the controller
     * (mtv:closeApp, mtv:browse, mtv:download). The last two arguments are not used.
     */
    public static void sendCommand(DialogSession session, ParamSet command, Object arg, boolean close) {
        if ("mtv:closeDialog".equals(command.getName())) {
            session.hide();
        } else {
            session.controller.handleLink(command);
        }
    }

    /**
     * One factor for both axes that fits the form into bounds, so it keeps its proportions.
     */
    public static double computeScale(DialogForm form, Rect bounds) {
        Rect size = form.getBounds();
        if (size == null || size.width <= 0 || size.height <= 0) {
            return 1.0;
        }
        double sx = (double) bounds.width / size.width;
        double sy = (double) bounds.height / size.height;
        return sx < sy ? sx : sy;
    }

    /**
     * The area the form takes up once scaled: its scaled size, centred in bounds.
     */
    public static Rect computeBounds(DialogForm form, double scale, Rect bounds) {
        Rect size = form.getBounds();
        int width = bounds.width;
        int height = bounds.height;
        if (size != null && size.width > 0 && size.height > 0) {
            width = (int) (size.width * scale);
            height = (int) (size.height * scale);
        }
        return new Rect(bounds.x + (bounds.width - width) / 2, bounds.y + (bounds.height - height) / 2,
                width, height);
    }
}
