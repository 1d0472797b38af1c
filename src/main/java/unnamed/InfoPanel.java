/*
 * A fixed-size list row that shows a selection frame, a bold title, a scrolling detail label and a
 * picture. bind fills the labels and the picture from locator columns 0, 1 and 2 for one row.
 * onFocusChanged starts or stops the frame and swaps the label colours. setBounds keeps the frame
 * matched to the panel.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class InfoPanel extends SizedItem
{
    /**
     * Fetched during field initialisation, which runs before the constructor body, so the image is
     * ready when buildLayout applies it.
     */
    private Image           background = ImageRegistry.getListItemBackground();

    private Widget         picture;
    private TextLabel       titleLabel;
    private MarqueeLabel      detailLabel;
    private SelectorAnimation        frame;

    public InfoPanel()
    {
        buildLayout();
    }

    /**
     * Always the same constant size, whatever text or image is bound.
     */
    public Size getSize()
    {
        return LayoutConstants.largeIconSize;
    }

    //-----------------------------------------------------------------------------
    // Method: buildLayout
    //-----------------------------------------------------------------------------
    private void buildLayout()
    {
        // The default state before focus changes
        setFocusable(false);
        setFilled(true);

        // Set the item background
        setBackgroundImage(background);

        // Create the selection animation
        frame = new SelectorAnimation();
        addChild(frame);

        // Create the item label
        titleLabel = new TextLabel();
        titleLabel.setBounds(new Rect(LayoutConstants.infoPanelTitleRect));
        titleLabel.setFont(Fonts.boldSmallFont);
        // Unfocused colour; onFocusChanged switches between this value and the selected colour.
        titleLabel.setDefaultColor(0xff3a63ae);
        titleLabel.setSelectedColor(0xff292661);
        titleLabel.setAlignment(0);
        addChild(titleLabel);

        // Create the detail label
        detailLabel = new MarqueeLabel();
        detailLabel.setBounds(new Rect(LayoutConstants.infoPanelDetailRect));
        detailLabel.setFont(Fonts.plainSmallFont);
        detailLabel.setDefaultColor(0xff3a63ae);
        detailLabel.setSelectedColor(0xff292661);
        detailLabel.setAlignment(0);
        detailLabel.setFocused(false);
        addChild(detailLabel);
        
        picture = new Widget();
        picture.setBounds(new Rect(LayoutConstants.rowIconRect));
        picture.setFilled(true);
        addChild(picture);
    }

    //-----------------------------------------------------------------------------
    // Method: bind
    //-----------------------------------------------------------------------------
    public void bind(ItemList list, Locator locator, int row)
    {
    	// Column 0 holds the title text. A null or non-String value leaves the text from the
    	// previous bind in place.
    	Object firstField = locator.lookup(list, 0, row);
        if (firstField != null && firstField instanceof String) {
            titleLabel.setText((String)firstField);
        }  
    	
        Object secondField = locator.lookup(list, 1, row);
        if (secondField != null && secondField instanceof String) {
            detailLabel.setText((String)secondField);
        }

        Object thirdField = locator.lookup(list, 2, row);
        
        // A null picture value leaves the current picture unchanged. An Image is scaled to the
        // picture's bounds, a String is handed to ImageLoader together with the picture widget,
        // and any other type shows the scaled broken-image placeholder.
        if (thirdField != null)
        {
            if (thirdField instanceof Image)
            {
                picture.setBackgroundImage(ClipState.scale((Image) thirdField, picture.getBounds().width, picture.getBounds().height));
            }
            else if (thirdField instanceof String)
            {
                ImageLoader.loadImage((String) thirdField, picture);  
            }
            else
            {
                picture.setBackgroundImage(ClipState.scale(ImageRegistry.getBrokenImage(), picture.getBounds().width, picture.getBounds().height));
            }

        }
    }

    //-----------------------------------------------------------------------------
    // Method: onFocusChanged
    //-----------------------------------------------------------------------------
    public void onFocusChanged(boolean focused, boolean immediate)
    {
        // frame is null until buildLayout has run, so it is checked before use.
        if (frame != null)
        {
            frame.setActive(focused, immediate);
        }

        if (focused)
        {
            // The focused title colour is the same value set as the selected colour in
            // buildLayout.
            titleLabel.setDefaultColor(0xff292661);
        }
        else
        {
            titleLabel.setDefaultColor(0xff3a63ae);
        }

        // The detail label's own focus flag is passed along together with its colour.
        detailLabel.setFocused(focused);
        detailLabel.setDefaultColor(focused ? 0xff292661 : 0xff3a63ae);
     }

    //-----------------------------------------------------------------------------
    // Method: setBounds
    //-----------------------------------------------------------------------------
    public void setBounds(Rect rect)
    {
        super.setBounds(rect);

        // The frame does not exist yet when the panel's bounds are set before buildLayout runs; in
        // that case only the panel's own bounds change.
        if (frame != null)
        {
            // Each field of borderInset is added to the matching field of rect. For example, rect
            // (0, 0, 100, 40) with an inset of (-2, -2, 4, 4) gives a frame of (-2, -2, 104, 44).
            frame.setBounds(new Rect(rect.x + LayoutConstants.borderInset.x,
                                     rect.y + LayoutConstants.borderInset.y,
                                     rect.width + LayoutConstants.borderInset.width,
                                     rect.height + LayoutConstants.borderInset.height));
        }
    }
}
