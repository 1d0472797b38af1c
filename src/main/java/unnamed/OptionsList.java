package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Popup list that grows upward from a given bottom edge. Its background has three parts: a top
 * image, a tiled middle row image and a bottom image, with a normal and a sub-menu set.
 */
public class OptionsList extends SelectableList 
{

  // child item list
  private Vector menuItems = new Vector();
    // header panel
  private Widget headerPanel = null;
  // footer panel
  private Widget footerPanel = null;

  // image for top background
  private static Image normalTop = null;
  // image for tiled background middle rows
  private static Image normalRow = null;
  // image for bottom panel
  private static Image normalBottom = null;
  // image for top background
  private static Image subMenuTop = null;
  // image for tiled background middle rows
  private static Image subMenuRow = null;
  // image for bottom panel
  private static Image subMenuBottom = null;

  // image for top background
  private Image topImage = null;
  // image for tiled background middle rows
  private Image rowImage = null;
  // image for bottom panel
  private Image bottomImage = null;
  // number of pixels from the bottom of the top part of the background to the end of the background
  private int topInset = 0;
  // number of pixels from the top of the bottom part of the background
  private int bottomInset = 0;
  // number of pixels per row
  private int rowHeight = 0;
  // row layout - defines the layout of each row
  private Rect rowLayout;

  public boolean subMenuStyle = false;

  // set while the list is shown; items are arranged and painted only then
  private boolean active = false;
  
  static {
    // Images are shared by all instances. If one getter throws, the images after it stay null, and
    // layoutItems needs non-null top and bottom images.
    normalTop = normalRow = normalBottom = subMenuTop = subMenuRow = subMenuBottom = null;
    try {
      // load images
      normalTop = ImageRegistry.getOptionsTop();
      normalRow = ImageRegistry.getOptionsMiddle();
      normalBottom = ImageRegistry.getOptionsBottom();

      subMenuTop = ImageRegistry.getOptionsSubTop();
      subMenuRow = ImageRegistry.getOptionsSubMiddle();
      subMenuBottom = ImageRegistry.getOptionsSubBottom();
    } catch (Exception ex) {
      // failed to load
    }

  }




  /**
   * Updates the list with a new set of items. Layouts all the items and calculates the total
   * size for the list. Sets the location to be just above the location given by the bounds' y.
   * 
   * @param newItems
   *            An array of MenuItem objects to be displayed in the list.
   * @param area
   *            The desired bounds; its y is the bottom edge of the list.
   */
  public void setItems(MenuItem[] newItems, Rect area)
  {
    layoutItems(newItems, area, false);
  }
  
  /*
   * Sets the items for this OptionsList and sets the style to resemble how a second level menu looks.
   */
  public void setSubMenuItems(MenuItem[] newItems, Rect area) {
    layoutItems(newItems, area, true);
  }

  // Do the actual layout
  private void layoutItems(MenuItem[] newItems, Rect area, boolean subMenuStyle)
  {
    // The items, header and footer of an earlier call go first
    for (int i = 0; i < menuItems.size(); i++)
    {
      removeChild((Widget)menuItems.elementAt(i));
    }
    items.removeAllElements();
    menuItems.removeAllElements();
    removeChild(headerPanel);
    removeChild(footerPanel);

    // The caller's Rect is changed in place: its height is computed and its y is moved up by that
    // height.
    this.subMenuStyle = subMenuStyle;

    // Save the style to use
    topImage = subMenuStyle ? subMenuTop : normalTop;
    rowImage = subMenuStyle ? subMenuRow : normalRow;
    bottomImage = subMenuStyle ? subMenuBottom : normalBottom;
    topInset = 4;
    bottomInset = subMenuStyle ? 14 : 8;
    rowHeight = 24;
    rowLayout = subMenuStyle ? LayoutConstants.tipSmallRect : LayoutConstants.tipRect;

    // Set height so we fit our children
    area.height = newItems.length * rowHeight + (topImage.getHeight() - topInset) + (bottomImage.getHeight() - bottomInset);

    // Adjust our y position based on our height
    // We always come up from beneath
    area.y -= area.height;
    // Example: 3 items at 24 px, top image 20 px minus inset 4, bottom image 30 px minus inset 8
    // gives 72 + 16 + 22 = 110. A bottom edge of y 300 then puts the top at 190, or 175 in sub-menu
    // style.
    if (subMenuStyle){area.y -= 15;} // Extra offset for the sub-menu style

    // Bounds must be set before the footer is placed, because its y is read from bounds.height.
    setBounds(area);

    // Header panel showing top of the tiled background
    headerPanel = new Widget();
    headerPanel.setBackgroundImage(topImage);
    headerPanel.setFilled(true);
    headerPanel.setBounds(new Rect(0, 0, topImage.getWidth(), topImage.getHeight()));
    addChild(headerPanel);

    // Footer panel showing bottom of the tiled background
    footerPanel = new Widget();
    footerPanel.setBackgroundImage(bottomImage);
    footerPanel.setFilled(true);
    // The footer sits flush with the bottom. Example: height 110 and bottom image 30 give y 80.
    footerPanel.setBounds(new Rect(0, bounds.height - bottomImage.getHeight(), bottomImage.getWidth(), bottomImage.getHeight()));
    addChild(footerPanel);

    // Don't focus us
    setFocusable(false);
    // The list starts hidden and unfocusable, so a caller has to show it.
    setFilled(false);

    // Add items
    for (int i = 0; i < newItems.length; i++)
    {
      addItem(newItems[i]);
    }

    // set initial selection
    setSelected(0);
    // Allow page up and down (e.g. go to last item for Prev on first item)
    wrap = true;
    // Configure the list before arranging items
    scrollable = false;

    // New items were added - need to arrange them
    arrangeItems();
  }
  
  /**
   * Each item is added as a widget and also kept in menuItems, so arrangement, colours and the active
   * flag can reach every item.
   */
  private void addItem(MenuItem item)
  {
    addItem((Widget)item);
    menuItems.addElement(item);
  }

  // Calculate the bounds for each item and add them to us
  private void arrangeItems()
  {
    // Nothing is positioned while inactive, so the call from layoutItems does nothing unless
    // active was already set.
    if (!active) return;

    // take out every item but the last before adding them again
    for (int i = 0; i < (menuItems.size()-1); ++i)
    {
      this.removeChild((Widget)menuItems.elementAt(i));
    }

    // The top of row i is topInset + rowHeight * i. For example, the third item (i = 2) starts at
    // 4 + 48 = 52.
    int y = topInset;
    for(int i = 0; i < menuItems.size(); i++)
    {
      // Current item
      MenuItem item = (MenuItem)menuItems.elementAt(i);
      // Each item gets its own Rect built from rowLayout, and only y changes per row.
      Rect rect = new Rect(rowLayout);
      rect.y = y + rowHeight*i;
      item.setBounds(rect);
      addChild(item);
      item.refreshText();
    }
  }


  /**
   * Tiles run from the bottom of the top image to the top of the bottom image. The caller's clip
   * is restored in finally even if drawing throws.
   */
  public void paint(GraphicsContext g, Rect clip)
  {
    if (!active) return;

    int origClipX = g.getClipX();
    int origClipY = g.getClipY();
    int origClipWidth = g.getClipWidth();
    int origClipHeight = g.getClipHeight();

    g.setClip(clip.x, clip.y, clip.width, clip.height);
    try {
      // Paint the tiled wall background
      int rowEnd = bounds.y + (bounds.height - bottomImage.getHeight());
      int startRow = bounds.y + topImage.getHeight();
      for (int y = startRow; y < rowEnd; y += rowImage.getHeight()) {
        if (y + rowImage.getHeight() > rowEnd) {
          // Only the last tile is clipped. Example: startRow 20, rowEnd 80 and 24 px tiles give
          // tiles at 20, 44 and 68, and the one at 68 is cut to 12 px.
          Rect dirty = clip.intersection(new Rect(clip.x, y, clip.width, rowEnd - y));
          g.setClip(dirty.x, dirty.y, dirty.width, dirty.height);
        }
        g.drawImage(rowImage, bounds.x, y, 0);
      }

      // The loop may have narrowed the clip, so it is reset before the header, footer and items
      // paint.
      g.setClip(clip.x, clip.y, clip.width, clip.height);
      super.paint(g, clip);
    } finally {
      g.setClip(origClipX, origClipY, origClipWidth, origClipHeight);
    }
  }


  /**
   * Only ImageTextItem children of each item are recoloured. The plain text colour is the same in
   * both modes, and only the selected and unselected colours differ.
   */
  public void setHighlightColors(boolean highlight)
  {

    if (highlight)
    {
      for (int i = 0; i < (menuItems.size()); i++)
      {
        MenuItem item = (MenuItem)menuItems.elementAt(i);
         for (int j = 0; j < item.getChildren().size(); j++)
         {
           Object obj = item.getChildren().elementAt(j);

           if (obj instanceof ImageTextItem)
           {
             ImageTextItem itemText = (ImageTextItem)obj;

             // Highlighted colours
             itemText.setUnselectedTextColor(0xFFC0C0C0);
             itemText.setSelectedTextColor(0xFF7C7C7C);
             itemText.setTextColor(0xFF63646D);
           }
         }
       }
    }
    else
    {
      for (int i = 0; i < (menuItems.size()); i++)
      {
        MenuItem item = (MenuItem)menuItems.elementAt(i);
         for (int j = 0; j < item.getChildren().size(); j++)
         {
           Object obj = item.getChildren().elementAt(j);

           if (obj instanceof ImageTextItem)
           {
             ImageTextItem itemText = (ImageTextItem)obj;

             // Normal colours
             itemText.setUnselectedTextColor(0xFF000000);
             itemText.setSelectedTextColor(0xFF000000);
             itemText.setTextColor(0xFF63646D);
           }
         }
       }
    }
  }

  /*
   * Sets the active flag on the list and on all of its items
   */
  public void setActive(boolean value) {
    // Items receive the same flag. Setting it does not rearrange the items.
    this.active = value;
    for (int i = 0; i < menuItems.size(); i++) {
      ((MenuItem)menuItems.elementAt(i)).setShown(value);
    }
  }

}
