/*
 * Shows the nine favorite slots as a grid of channel panels and turns a choice on a slot into
 * playback, the owning menu's slot dialog, or clearing the slot. The base grid calls loadItems on
 * every reload. A reload happens at construction and again whenever the channel list model reports
 * an event, and each one rebuilds all nine panels from the favorites store and the session's root
 * folder. Slots are 1-based while the selector index is 0-based, so slot = index + 1 throughout.
 * Keys, the watch command and the context menu all act on the panel the selector currently points
 * at.
 */
package unnamed;

import java.util.Vector;

public class FavoritesGridView extends PagedView
{
    public MenuScreen menu;
    
    public FavoritesGridView(MenuScreen menu, int i, AppController context)
    {
        super(i, context);
        
        this.menu = menu;
        // Registered so ChannelListModel events rebuild the items. unregisterListener undoes this.
        ServiceRegistry.getInstance().getSession().getChannelListModel().addListener(this);
        
        this.gap = 0;
        // The row gap of 5 and the cell pad of 9 must be set before recalculate runs, because it
        // divides the grid width by the cell width plus the pad to get the column count.
        configure(LayoutConstants.gridRect, 5, LayoutConstants.gridSize, 9);
        recalculate();
    }
    
    public synchronized void onLayoutChanged()
    {
    }
    
    public synchronized void createScrollBar()
    {
        // Unlike the base version, this bar is not added as a child widget.
        scrollBar = new ScrollBar(true);
    }
    
    public synchronized void loadItems()
    {
        items = new Vector();
        // Always builds exactly nine panels, one for each slot from 1 to 9, so selector index i
        // maps to slot i + 1.
        for(int i = 0; i <= 8; i++)
        {
            int channelId = ServiceRegistry.getInstance().getLocalizer().getFavorites().getChannelAt(i + 1);
            ListItem channel = ServiceRegistry.getInstance().getSession().getRootFolder().findChild(channelId);
            // A channel that is found but is neither subscribed nor free is shown as an empty
            // slot, the same as an id that is not in the root folder.
            if(channel != null && !channel.isSubscribed() && !channel.isFree())
            {
                channel = null;
            }
            
            items.addElement(ChannelPanel.create(channel, i + 1));
        }
        
        // Rebuilt panels start unhighlighted, so the current selection is highlighted again here.
        // A selector value of -1 or one past the end is skipped.
        if(selector.getValue() != -1 && selector.getValue() < items.size() && items.elementAt(selector.getValue()) != null)
        {
            ((ChannelPanel)items.elementAt(selector.getValue())).setHighlighted(true, true);
        }
    }
    
    public synchronized MenuItem[] createCommands()
    {
        // A filled slot gets watch, edit and remove, then help and close, for five entries. An
        // empty slot gets assign, help and close, for three. With no valid selection the method
        // returns null.
        if(selector.getValue() != -1 && selector.getValue() < items.size() && items.elementAt(selector.getValue()) != null)
        {
            Vector vector = new Vector();
            if(!((ChannelPanel)items.elementAt(selector.getValue())).isNoChannel())
            {
                vector.addElement(createWatchCommand());
            }
            if(!((ChannelPanel)items.elementAt(selector.getValue())).isNoChannel())
            {
                vector.addElement(createEditCommand());
            }
            if(((ChannelPanel)items.elementAt(selector.getValue())).isNoChannel())
            {
                vector.addElement(createAssignCommand());
            }
            if(!((ChannelPanel)items.elementAt(selector.getValue())).isNoChannel())
            {
                vector.addElement(createRemoveCommand());
            }
            vector.addElement(MenuItem.createLinkItem(ServiceRegistry.getInstance().getSession().getSettings().getFavoritesHelpUrl()));
            vector.addElement(MenuItem.createCloseItem());
            MenuItem[] result = new MenuItem[vector.size()];
            vector.copyInto(result);
            return result;
        }
        return null;
    }
    
    private synchronized MenuItem createWatchCommand()
    {
        MenuItem item = MenuItem.createTextItem();
        item.setTextResId(13);
        item.setListener(new WidgetListener()
                {
                    public void onAction(Widget widget)
                    {
                        // Replays a select key (type 1, code -5), so watching takes the same path
                        // as pressing that key in handleKey.
                        handleKey(KeyEvent.create(1, -5));
                    }
                }
                        );
        return item;
    }
    
    private synchronized MenuItem createEditCommand()
    {
        MenuItem item = MenuItem.createTextItem();
        item.setTextResId(114);
        item.setListener(new WidgetListener()
                {
                    public void onAction(Widget widget)
                    {
                        ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                        menu.showDialog(getSelectedSlot());
                    }
                }
                        );
        return item;
    }
    
    private synchronized MenuItem createAssignCommand()
    {
        MenuItem item = MenuItem.createTextItem();
        item.setTextResId(117);
        item.setListener(new WidgetListener()
                {
                    public void onAction(Widget widget)
                    {
                        ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                        menu.showDialog(getSelectedSlot());
                    }
                }
                        );
        return item;
    }
    
    private synchronized MenuItem createRemoveCommand()
    {
        MenuItem item = MenuItem.createTextItem();
        item.setTextResId(118);
        item.setListener(new WidgetListener()
                {
                    public void onAction(Widget widget)
                    {
                        // The slot is read from the panel itself, not from the selector. A panel
                        // that reports -1 leaves both the store and the menu untouched.
                        int i = ((ChannelPanel)items.elementAt(selector.getValue())).getFavoriteSlot();
                        if(i != -1)
                        {
                            ServiceRegistry.getInstance().getLocalizer().getFavorites().clearSlot(i);
                            ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                        }
                    }
                }
                        );
        return item;
    }
    
    public synchronized int getSelectedSlot()
    {
        // Index 0 gives slot 1.
        return selector.getValue() + 1;
    }
    
    public synchronized boolean handleKey(KeyEvent key)
    {
        boolean handled = false;
        if(key.getType() == 1 && items.size() > 0 && key.getCode() == -5)
        {
            // Only a filled slot whose item is a Channel is played through the content navigator.
            // Anything else opens the slot dialog, including a filled slot that holds a
            // non-Channel item.
            if(!((ChannelPanel)items.elementAt(selector.getValue())).isNoChannel() && ((ChannelPanel)items.elementAt(selector.getValue())).getChannel() instanceof Channel)
            {
                Channel channel = (Channel)((ChannelPanel)items.elementAt(selector.getValue())).getChannel();
                ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().changeItem(channel);
            }
            else
            {
                menu.showDialog(getSelectedSlot());
            }
            handled = true;
        }
        else if(key.getType() == 1 && items.size() > 0)
        {
            // A digit key jumps straight to a slot, so digit 4 selects index 3. handled stays
            // false, so the key still goes to the base class, which returns false for any code
            // other than its four arrow codes.
            int i = MiscUtil.digitValue(key.getCode());
            if(i != -1)
            {
                selector.setValue(i - 1);
            }
        }
        if(!handled)
        {
            handled = super.handleKey(key);
        }
        return handled;
    }
    
    public synchronized void onEvent(EventDispatcher event)
    {
        // Selector changes go to the base class for highlighting and scrolling, while channel list
        // changes rebuild all nine panels.
        if(event instanceof ObservableValue)
        {
            super.onEvent(event);
        }
        else if(event instanceof ChannelListModel)
        {
            reload();
        }
    }
    
    public synchronized void unregisterListener()
    {
        ServiceRegistry.getInstance().getSession().getChannelListModel().removeListener(this);
    }
}
