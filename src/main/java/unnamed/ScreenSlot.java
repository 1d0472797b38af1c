/*
 * One slot of a server-driven dialog: it holds the slot's items and, once built, the
 * ViewController that shows them. buildPanel turns mode, layout and the first item into a panel
 * with a single content widget, and caches that panel until finish or reset drops it. finish also
 * marks the slot done and removes the panel from the window manager's back stack, while reset only
 * clears items, form and panel so the slot can be filled again.
 */
package unnamed;

import java.util.Vector;

public class ScreenSlot {

    private String name;
    private String mode;
    private String layout;
    private int index = 0;
    private String tag = null;
    /**
     * Callers fill this through getItems(); buildPanel only ever shows the element at index 0.
     */
    private Vector items = new Vector();
    public ViewController panel;
    public boolean finished;
    public DialogForm form;

    /**
     * A slot of a server dialog; tag names the slot that follows it ("#name"), or is null.
     */
    public ScreenSlot(String name, String mode, String layout, String tag, int index) {
        this.name = name;
        this.mode = mode;
        this.layout = layout;
        this.tag = tag;
        this.index = index;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Removes the panel from the back stack before deactivating it; items and form are kept, so a
     * later buildPanel makes a fresh panel from them.
     */
    public void finish() {
        finished = true;
        if (panel != null) {
            WindowManager.getInstance().removeFromBackStack(panel);
            panel.deactivate();
            panel = null;
        }
    }

    /**
     * Unlike finish, this leaves the finished flag and the back stack untouched; with items
     * emptied, a rebuilt panel has no content until items are added again.
     */
    public void reset() {
        items.removeAllElements();
        form = null;
        if (panel != null) {
            panel.deactivate();
            panel = null;
        }
    }

    /**
     * Returns the cached panel if there is one, so the mode branches run once per panel.
     * ViewController(true) is used only when the resolved bounds equal bottomAreaRect; otherwise
     * it is ViewController(false).
     */
    public ViewController buildPanel() {
        if (panel != null) {
            return panel;
        }
        String mode = resolveMode();
        Rect bounds = resolveLayout(mode);
        if (bounds.equals(new Rect(LayoutConstants.bottomAreaRect))) {
            if (panel == null) {
                panel = new ViewController(true);
            }
        } else {
            panel = new ViewController(false);
        }
        Widget content = new PlainPanel();
        content.setBounds(bounds);
        panel.setTopPage(content);
        // blank, which is also the result for a null or unknown mode, disables the panel and
        // leaves the content empty.
        if (mode.equals("blank")) {
            panel.setEnabled(false);
        } else if (mode.equals("ticker")) {
            panel.setEnabled(true);
            if (items.size() > 0) {
                Widget item = (Widget) items.elementAt(0);
                if (item != null && (item instanceof TextLabel)) {
                    // The label itself is not added. Its text, font and color are copied into a
                    // new marquee that fills the content area; it scrolls once added (shown).
                    TextLabel label = (TextLabel) item;
                    MarqueeText marquee = new MarqueeText();
                    marquee.setFillColor(ClipState.colorOf("white", 1.0));
                    marquee.setFilled(true);
                    marquee.setText(label.getText());
                    marquee.setFont(label.getFont());
                    marquee.setColor(label.getDefaultColor());
                    marquee.setShown(false);
                    Rect rect = new Rect(0, 0, bounds.width, bounds.height);
                    marquee.setBounds(rect);
                    content.addChild(marquee);
                }
            }
        } else if (mode.equals("text")) {
            panel.setEnabled(true);
            if (items.size() > 0) {
                Widget item = (Widget) items.elementAt(0);
                if (item != null && (item instanceof TextLabel)) {
                    TextLabel label = (TextLabel) item;
                    // Same copying as in ticker, but into an InputHandler; the content is made
                    // focusable even when there are no items.
                    InputHandler handler = new InputHandler();
                    handler.setFillColor(ClipState.colorOf("white", 1.0));
                    handler.setFilled(true);
                    handler.setText(label.getText());
                    handler.setFont(label.getFont());
                    handler.setColor(label.getDefaultColor());
                    handler.setShown(false);
                    Rect rect = new Rect(0, 0, bounds.width, bounds.height);
                    handler.setBounds(rect);
                    content.addChild(handler);
                }
            }
            content.setFocusable(true);
        } else if (mode.equals("image")) {
            panel.setEnabled(true);
            if (items.size() > 0) {
                Widget item = (Widget) items.elementAt(0);
                if (item != null && (item instanceof ImageSprite)) {
                    // Unlike ticker and text, the sprite from items is itself resized and added,
                    // so its own bounds and fill are overwritten.
                    ImageSprite image = (ImageSprite) items.elementAt(0);
                    Rect rect = new Rect(0, 0, bounds.width, bounds.height);
                    image.setBounds(rect);
                    image.setFillColor(ClipState.colorOf("white", 1.0));
                    image.setFilled(true);
                    // A non-empty caption adds the default soft key bar as the mid page; a null or
                    // empty caption leaves no bar.
                    if (image.getCaption() != null && image.getCaption().length() > 0) {
                        panel.setEnabled(true);
                        SoftKeyBar bar = SoftKeyBar.createDefault();
                        panel.setMidPage(bar);
                    }
                    content.addChild(image);
                }
                content.setFocusable(true);
            }
        } else if (mode.equals("form")) {
            panel.setEnabled(true);
            SoftKeyBar bar = SoftKeyBar.createDefault();
            if (items.size() > 0) {
                Widget item = (Widget) items.elementAt(0);
                if (item != null && (item instanceof DialogForm)) {
                    DialogForm form = (DialogForm) item;
                    this.form = form;
                    // Missing labels fall back to translation entries 11 (left) and 9 (right); the
                    // right key never gets an action here.
                    String leftLabel = form.getTitle();
                    String rightLabel = form.getCaption();
                    WidgetListener leftAction = form.getSelectAction();
                    if (leftLabel == null) {
                        leftLabel = ServiceRegistry.getInstance().getTranslationTable().getTranslation(11);
                    }
                    if (rightLabel == null) {
                        rightLabel = ServiceRegistry.getInstance().getTranslationTable().getTranslation(9);
                    }
                    // A non-interactive form shows only the right label, and the left key is
                    // blanked with no action.
                    if (!form.isInteractive()) {
                        bar.setRightItem(rightLabel, null);
                        bar.setLeftItem("", null);
                    } else {
                        bar.setLeftItem(leftLabel, leftAction);
                        bar.setRightItem(rightLabel, null);
                    }
                    // Scale and viewport come from the form and the content bounds, and every
                    // child is then scaled by that factor on both axes; because a cached panel
                    // returns early, this scaling happens only when a panel is built.
                    double scale = DialogSession.computeScale(form, bounds);
                    Rect viewport = DialogSession.computeBounds(form, scale, bounds);
                    panel.setCurrentView(viewport);
                    Vector children = form.getChildren();
                    int i = 0;
                    while (i < children.size()) {
                        Widget child = (Widget) children.elementAt(i);
                        child.scale(scale, scale);
                        ++i;
                    }
                    if (form.getChildren().size() > 0) {
                        form.setSelected(0);
                    }
                    content.addChild(form);
                }
                // The bar is set only when items is non-empty, so a form slot with no items gets
                // no soft keys.
                panel.setMidPage(bar);
            }
        }
        return panel;
    }

    /**
     * Example: a mode of "video" or null resolves to "blank", while "form" is returned unchanged.
     */
    public String resolveMode() {
        if (mode == null) {
            return "blank";
        }
        if (!(mode.equals("blank") || mode.equals("ticker") || mode.equals("text") || mode.equals("image") || mode.equals("form"))) {
            return "blank";
        }
        return mode;
    }

    private Rect resolveLayout(String mode) {
        // Only layout "full" passes this test: "split" and null fail the first two checks and
        // every other value fails the last. With "full", blank, ticker and text modes still get
        // bottomPanelRect while image and form get bottomAreaRect; every other layout gets
        // bottomPanelRect.
        if (layout != null && !layout.equals("split") && (layout.equals("split") || layout.equals("full"))) {
            if (mode != null && (mode.equals("blank") || mode.equals("ticker") || mode.equals("text"))) {
                return new Rect(LayoutConstants.bottomPanelRect);
            }
            return new Rect(LayoutConstants.bottomAreaRect);
        }
        return new Rect(LayoutConstants.bottomPanelRect);
    }

    public Vector getItems() {
        return items;
    }

    public String getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getMode() {
        return mode;
    }
}
