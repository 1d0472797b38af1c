/*
 * Builds the footer bar with two key buttons and lets callers set each button's text and listener.
 * The left button answers key code -6 and the right one -7. Build bars with createDefault: the
 * plain constructor leaves both buttons null, and every setter and copy reads them. Each setter
 * replaces the listener, then the text, then invalidates the bar. copy builds a fresh default bar
 * and carries the texts and listeners across.
 */
package unnamed;

public class SoftKeyBar extends Widget {

    public KeyButton leftItem;
    public KeyButton rightItem;

    public SoftKeyBar() {
        leftItem = null;
        rightItem = null;
    }

    /**
     * Both buttons are set non-interactive, with the left one given alignment 1 and the right one
     * alignment 2. Their texts and listeners stay unset until a setter is called.
     */
    public static SoftKeyBar createDefault() {
        SoftKeyBar toolbar = new SoftKeyBar();

        //toolbarPanel
        toolbar.setBounds(new Rect(LayoutConstants.footerRect));
        toolbar.setFillColor(0xff2701ea);
        toolbar.setBackgroundImage(ImageRegistry.getBottomBarBackground());
        toolbar.setFilled(true);


        toolbar.leftItem = new KeyButton();

        toolbar.leftItem.setBounds(new Rect(LayoutConstants.leftButtonRect));

        toolbar.leftItem.setFont(Fonts.boldSmallFont);
        toolbar.leftItem.setUnselectedTextColor(0xffffffff);
        toolbar.leftItem.setAlignment(1);
        toolbar.leftItem.setKeyCode(-6);
        toolbar.leftItem.setTextColor(0xffdddddd);
        toolbar.leftItem.setSelectedTextColor(0xff7c7e89);

        toolbar.leftItem.setInteractive(false);

        toolbar.addChild(toolbar.leftItem);

        toolbar.rightItem = new KeyButton();
        //rightPanel
        toolbar.rightItem.setBounds(new Rect(LayoutConstants.rightButtonRect));

        toolbar.rightItem.setFont(Fonts.boldSmallFont);
        toolbar.rightItem.setUnselectedTextColor(0xffffffff);
        toolbar.rightItem.setAlignment(2);
        toolbar.rightItem.setKeyCode(-7);
        toolbar.rightItem.setTextColor(0xffdddddd);
        toolbar.rightItem.setSelectedTextColor(0xff7c7e89);

        toolbar.rightItem.setInteractive(false);

        toolbar.addChild(toolbar.rightItem);

        return toolbar;

    }

    /**
     * Replaces the listener and text, then queues a repaint so the new content shows.
     */
    public void setLeftItem(String text, WidgetListener h) {
        leftItem.setListener(h);
        leftItem.setText(text);

        invalidate();
    }

    public void setRightItem(String text, WidgetListener h) {
        rightItem.setListener(h);
        rightItem.setText(text);

        invalidate();
    }

    /**
     * Works like setLeftItem, but the text is given as a resource id for the button to resolve.
     */
    public void setLeftItemTextId(int textId, WidgetListener h) {
        leftItem.setListener(h);

        leftItem.setTextResId(textId);

        invalidate();
    }

    public void setRightItemTextId(int textId, WidgetListener h) {
        rightItem.setListener(h);

        rightItem.setTextResId(textId);
        
        invalidate();
    }

    /**
     * Only text and listener carry over; bounds, fonts and colors come from createDefault rather
     * than from this bar.
     */
    public Widget copy() {
        SoftKeyBar toolbar = SoftKeyBar.createDefault();

        toolbar.leftItem.setText(leftItem.getText());
        toolbar.leftItem.setListener(leftItem.getListener());

        toolbar.rightItem.setText(rightItem.getText());
        toolbar.rightItem.setListener(rightItem.getListener());

        return toolbar;
    }
}
