/*
 * Static builders for menu items about channels, favorites, menus and category filters. Each item
 * gets a text resource id and either sub-items or a WidgetListener. Every listener first hides the
 * menu through the menu controller, then opens a dialog or screen, sends a key event to the top
 * window, or changes the channel list's category filter. The favorite toggle and category filter
 * items nest items made by the other builders.
 */
package unnamed;

import java.util.Vector;

/**
 * Static methods for creating common channel related items in the menu system.
 * Allows reuse of code across different menus. 
 */
public class ItemFactory 
{

  public static MenuItem createWatchItem()
  {
    MenuItem item = MenuItem.createTextItem();
    item.setTextResId(120);
    item.setListener(new WidgetListener()
    {
      public void onAction(Widget item2)
      {
          ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
          // The top window handles the event made by KeyEvent.create(1, -5) through its own key
          // handling, as if it came from input.
          WindowManager.getInstance().getTopWindow().handleKey(KeyEvent.create(1, -5));
      }
    });
    return item;

  }
  public static MenuItem createFavoriteToggleItem(Channel channel, Widget owner) 
  {
    MenuItem item = MenuItem.createTextItem();
    item.setTextResId(111);
    // If the channel is not already a favorite
    final MenuItem favoriteItem;
    // The choice is made when the item is built: -1 means the channel holds no favorites slot, so
    // adding is offered; otherwise removal is offered.
    if (ServiceRegistry.getInstance().getLocalizer().getFavorites().findSlot(channel.getId()) == -1) {
      favoriteItem = createAddFavoriteItem(channel, owner);
    } else {
      favoriteItem = createRemoveFavoriteItem(channel, owner);
    }
    // The sub-menu lists the favorite action first and the open-menu item second.
    item.setSubItems(new MenuItem[] {favoriteItem, createOpenMenuItem()});
    return item;
  }

  public static MenuItem createRemoveFavoriteItem(final Channel channel, final Widget owner) 
  {
    final MenuItem removeItem = MenuItem.createWideTextItem();
    removeItem.setTextResId(114);
    removeItem.setListener(new WidgetListener()
    {
      public void onAction(Widget item)
      {
        ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
        
        // The title is read when the action fires, not when the item is built.
        String title = channel.getTitle();
       
        FavoriteDialog.createChannelDialog(910, owner, title).openWindow();                
        
      }
    });
    return removeItem;
    
  }

  public static MenuItem createAddFavoriteItem(final Channel channel, final Widget owner) 
  {
    final MenuItem addItem = MenuItem.createWideTextItem();
    addItem.setTextResId(115);
    addItem.setListener(new WidgetListener()
    {
      public void onAction(Widget item)
      {
        ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
        
        String title = channel.getTitle();
                
        // Adding and removing open the same kind of dialog with the same owner and title; only the
        // dialog id and the text resource differ.
        FavoriteDialog.createChannelDialog(906, owner, title).openWindow();
      }
    });
    return addItem;
  }

  /**
   * Create item to open the root menu and exit from the quick menu
   */
  public static MenuItem createOpenMenuItem() 
  {

    final MenuItem openItem = MenuItem.createWideTextItem();
    openItem.setTextResId(116);
    openItem.setListener(new WidgetListener()
    {
      public void onAction(Widget item)
      {
        ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
        // A new menu screen is created and opened on each action.
        final ViewFactory windows = ServiceRegistry.getInstance().getAppController().getMenuScreen();
        ViewController overlay = windows.createMenuScreen();
        overlay.openWindow();
      }
    });
    return openItem;
  }


  /**
   * Returns an item for opening the given channel
   * @param channel the channel to open
   * @return the menu item
   */
  public static MenuItem createChannelInfoItem(final Channel channel)
  {
    
    final MenuItem openItem = MenuItem.createTextItem();
    openItem.setTextResId(112);
    openItem.setListener(new WidgetListener()
    {
      public void onAction(Widget item)
      {
        ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
        final ChannelDialogFactory dialogs = ServiceRegistry.getInstance().getAppController().getChannelDialogs();
        // The factory is reset before each create call for the channel.
        dialogs.reset();
        DialogScreen dialog = dialogs.create(channel);
        dialog.openWindow();
      }
    });
    return openItem;
  }

  /**
   * Returns an item for opening the about screen
   * @return the menu item
   */
 public static MenuItem createSubscriptionsItem()
 {
   
   final MenuItem openItem = MenuItem.createTextItem();
   openItem.setTextResId(1701);
   openItem.setListener(new WidgetListener()
   {
     public void onAction(Widget item)
     {
       ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
       // Opens a new SubscriptionsScreen each time the action fires.
       SubscriptionsScreen dialog = new SubscriptionsScreen();       
       dialog.openWindow();
     }
   });
   return openItem;
 }



  public static MenuItem createCategoryFilterItem(Vector channels, int index)
  {
    final MenuItem filterItem = MenuItem.createTextItem();
    
    // The current menu must be a ChannelListScreen, or the cast throws.
    final ChannelListScreen menu = (ChannelListScreen)ServiceRegistry.getInstance().getAppController().getChannelListScreen();
    
    // -1 means no category filter is set: the item then opens category sub-items; otherwise its
    // action sets the filter back to -1.
    if (menu.getCategoryFilter() == -1)
    {
      filterItem.setTextResId(123);
      filterItem.setSubItems(createCategoryItems(channels, index));
    }
    else 
    {
      filterItem.setTextResId(124);
      filterItem.setListener(new WidgetListener() 
      {  
        public void onAction(Widget item) 
        {   
          ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
          ((ChannelListScreen)ServiceRegistry.getInstance().getAppController().getChannelListScreen()).setCategoryFilter(-1);
        }        
      });
    }
    
    return filterItem;
    
  }

  public static MenuItem[] createCategoryItems(Vector channels, int index) 
  { 
    // The visible names come from NameIndex for the given channels.
    Vector categoryNames = NameIndex.getInstance().filterAndSort(channels, true);
    
    // Remove all the items that won't fit on the screen
    int availableHeight = (LayoutConstants.screenRect.height - 
                           LayoutConstants.footerRect.height - 
                           LayoutConstants.headerRect.height)-60-8;
        
    // Each category row takes 24 pixels. Example: screen 320, footer 30, header 40 gives 320 - 30
    // - 40 - 60 - 8 = 182, and 182 / 24 = 7 rows.
    int numItems = availableHeight/24;
    
    // The names past the last row go: 10 names and 7 rows keep names 0 to 6.
    while (categoryNames.size() > numItems) 
    {
      categoryNames.removeElementAt(numItems);
    }
    
    MenuItem[] items = new MenuItem[categoryNames.size()];
    
    for (int i = 0; i < items.length; i++)
    {
      items[i] = MenuItem.createWideTextItem();  
      items[i].setText((String)categoryNames.elementAt(i)); 
      // Each item captures its own category index by name, so each listener sets the filter to
      // that category.
      final int categoryIndex = NameIndex.getInstance().indexOf((String)categoryNames.elementAt(i));
      items[i].setListener(new WidgetListener() 
      { 
        public void onAction(Widget item) 
        { 
          ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
          final ChannelListScreen menu = (ChannelListScreen)ServiceRegistry.getInstance().getAppController().getChannelListScreen();
          menu.setCategoryFilter(categoryIndex);
          
        } 
      });

    }  
    
    return items;
  
  }

  


}
