/*
 * Builds the start screen and keeps it in a field. Its content is a scroll panel holding a header
 * image, a translated title and an info text. The info text comes from record store slot "iatext"
 * when that slot holds bytes, and from translation 1400 otherwise. Both soft keys start the client
 * through the midlet given to the constructor; the right key first writes "no" to slot
 * "iacontroller".
 */
package unnamed;

import se.melterel.tvclient.RichMediaMIDlet;

public class StartScreenFactory {

    private ViewController startScreen;
    private RichMediaMIDlet midlet;

    public StartScreenFactory(RichMediaMIDlet midlet) {
        startScreen = null;
        this.midlet = midlet;
    }

    /**
     * Builds the start screen: a content panel holding a scroll panel with a header image, a title
     * and an info text. Pages are bottom: primary button, middle: soft key bar, top: content
     * panel. The window is closed before it is returned.
     */
    public ViewController createStartScreen() {

        Widget contentPanel = new Widget();
        contentPanel.setBounds(new Rect(LayoutConstants.contentRect));
        contentPanel.setFilled(true);
        contentPanel.setBackgroundImage(ImageRegistry.getMainBackground());

        // ---- SrollPanel ----

        ScrollPanel scrollPanel = new ScrollPanel();
        scrollPanel.setBounds(new Rect(LayoutConstants.contentFullRect));
        // Transparent, so contentPanel's background shows through.
        scrollPanel.setFilled(false);
        scrollPanel.invalidate();

        // ---- headRectBackground ----
        {
            // Children are added in order: header image at headRect, title at listRowRect, then
            // the info text at listBodyRect.
            ImageSprite headRectBackground = new ImageSprite(new Rect(LayoutConstants.headRect), ImageRegistry.getScreenNameBackground());
            scrollPanel.addChild(headRectBackground);
        }

              // ---- headRectText ----
        {
            TextLabel headText = new TextLabel();

            headText.setBounds(new Rect(LayoutConstants.listRowRect));
            headText.setFont(Fonts.boldDefaultFont);
            headText.setDefaultColor(0xff142e61);
            // The title is translation 17 from the current translation table.
            headText.setText(ServiceRegistry.getInstance().getTranslationTable().getTranslation(17));
            headText.setAlignment(1);
            
            scrollPanel.addChild(headText);
        }

              // ---- textBox ----
        {
            LabelItem infoText = new LabelItem("");
            Rect bounds = new Rect(LayoutConstants.listBodyRect);

            
            // Stored bytes are decoded with the platform default charset.
            RecordStoreSlot slot = new RecordStoreSlot("iatext");
            byte[] storedBytes = slot.getBytes();

            if (storedBytes != null) {
                String storedText = new String(storedBytes);

                // Only the height changes: the label gets as tall as the text needs when wrapped
                // at the body width, so long stored text is not cut at the fixed body height.
                bounds.height = infoText.measureWrappedHeight(storedText, bounds.width, true);
                infoText.setText(storedText);
            } else {
                // With no stored text, the label keeps the fixed height of listBodyRect.
                infoText.setText(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1400));
            }

            infoText.setVerticallyCentered(false);
            infoText.setBounds(bounds);
            infoText.setTextColor(0xff142e61);
            infoText.invalidate();

            scrollPanel.addChild(infoText);
        }

        contentPanel.addChild(scrollPanel);

        // All three pages are attached before openWindow is called.
        startScreen = new ViewController(true);
        startScreen.setBottomPage(ImageButton.createPrimary(false));
        startScreen.setMidPage(createMenu());
        startScreen.setTopPage(contentPanel);
        startScreen.openWindow();

        return startScreen;

    }

    /** Create the toolbar. */
    private SoftKeyBar createMenu() {
        SoftKeyBar toolbar = SoftKeyBar.createDefault();

        // The left key has text id 8 and starts the client directly.
        toolbar.setLeftItemTextId(8, new WidgetListener() {
            public void onAction(Widget widget) {
                getMidlet(StartScreenFactory.this).startClient();
            }
        });

        // The right key has text id 615. The slot write comes before startClient, so the stored
        // value is in place when the client starts.
        toolbar.setRightItemTextId(615, new WidgetListener() {
            public void onAction(Widget widget) {
                RecordStoreSlot slot = new RecordStoreSlot("iacontroller");
                slot.setBytes("no".getBytes());               
                getMidlet(StartScreenFactory.this).startClient();
            }
        });

        return toolbar;
    }

    /**
     * Static accessor that the anonymous listeners use to reach the midlet of the factory that
     * created them.
     */
    public static RichMediaMIDlet getMidlet(StartScreenFactory mainScreenFactory) {
        return mainScreenFactory.midlet;
    }
}
