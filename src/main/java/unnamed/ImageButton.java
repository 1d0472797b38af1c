package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image button.
 */
public class ImageButton extends Widget {

    /**
     * Stays null unless the button was created with addMenuItem set.
     */
    private AutoRefreshItem menuItem;
    
    /**
     * Private constructor for a button. Use create methods.
     * 
     * @param bounds
     * @param image
     * @param addMenuItem
     */
    private ImageButton(Rect bounds, Image image, boolean addMenuItem) {
        
        // Set bounds
        this.setBounds(bounds); 

        // Set the image
        if (image != null) {
            // A null image leaves the widget's image as it was.
            this.setBackgroundImage(image);
        }

        // Show the widget
        this.setFilled(true);
        
        // Add a refresh menu item
        if (addMenuItem) {
            
            // Every button built with addMenuItem attaches whatever create returns.
            this.menuItem = AutoRefreshItem.create();
            this.addChild(menuItem);
        }
    }
    
    /**
     * Create a primary button.
     * @param addMenuItem 
     * @return The primary button.
     */
    public static ImageButton createPrimary(boolean addMenuItem)
    { 
        // A new Rect is built from the layout constant for each button rather than passing the
        // constant itself.
        return new ImageButton(new Rect(LayoutConstants.headerRect), 
                ImageRegistry.getHeaderBarBackground(), 
                addMenuItem); 
    }

    /**
     * Create a secondary button with the TV icon.
     * @param addMenuItem
     * @return The secondary button.
     */
    public static ImageButton createSecondary(boolean addMenuItem)
    {
        return new ImageButton(new Rect(LayoutConstants.statusRect), 
                ImageRegistry.getHeaderBarTv(), 
                addMenuItem);
    }
    
    /**
     * Get menu item.
     * @return The menu item.
     */
    public AutoRefreshItem getMenuItem() { 
        
        return this.menuItem; 
    }
}
