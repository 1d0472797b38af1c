package unnamed;

import java.util.Vector;

/**
 * Navigate through the list of bundles.
 */
public class ContentNavigator extends EventDispatcher 
{
    /**
     * Holds the parent of the item last changed to, not the item itself, and is replaced again by
     * the subscription listener when the bundle list changes.
     */
    private ListItem selectedItem = null;
    private ListItem activeItem = null;
    private Vector requestListeners = new Vector();
    private Vector changeListeners = new Vector();
    private boolean ready = false;
    /**
     * Set by requestRestart and consumed only in the ready branch at the end of changeItem's
     * thread.
     */
    private boolean restartPending = false;
    private String streamUrl;
    private boolean subscribed = false;
    
    public ContentNavigator(ViewStateUpdater model)
    { 
        addListener(model);
    }
    
    public void addRequestListener(ActionHandler listener)
    {
        requestListeners.addElement(listener);
    }
    
    public void removeRequestListener(ActionHandler listener)
    {
        requestListeners.removeElement(listener);
    }
    
    public void addChangeListener(ActionHandler listener)
    {
        changeListeners.addElement(listener);
    }
    
    /**
     * Listeners are copied under the vector's lock and called outside it, so a handler may add or
     * remove listeners during dispatch. An exception from one handler is dropped and the rest are
     * still called.
     */
    private void notifyChangeListeners()
    {
        Object[] l = null;
        
        synchronized (changeListeners)
        {
            l = new Object[changeListeners.size()];
            changeListeners.copyInto(l);
        }
        
        for(int i=0; i<l.length; ++i)
        {
            ActionHandler han = (ActionHandler)l[i];
            
            if(han != null)
            {
                try
                {
                    han.onEvent(this);
                }
                catch(Exception e)
                {
                }
            }
        }
    }
    
    /**
     * A ChannelPlayer gets the request id through onStateChange rather than onEvent, so it can match
     * this notification to the changeItem call that drew the id. Failing handlers are skipped as
     * in notifyChangeListeners.
     */
    private void notifyListeners(int requestId)
    {
        Object[] l = null;
        
        synchronized (requestListeners)
        {
            l = new Object[requestListeners.size()];
            requestListeners.copyInto(l);
        }
        
        for(int i=0; i<l.length; ++i)
        {
            ActionHandler han = (ActionHandler)l[i];
            
            if(han != null)
            {
                try
                {
                    if(han instanceof ChannelPlayer)
                    {
                        ChannelPlayer player = (ChannelPlayer)han;
                        player.onStateChange(this, requestId);
                    }
                    else
                    {
                        han.onEvent(this);
                    }
                }
                catch(Exception e)
                {
                }
            }
        }
    }
    
    
    /**
     * Get the selected item in the playlist.
     * @return The selected item.
     */
    public ListItem getSelectedItem() 
    { 
        return selectedItem; 
    }

    /**
     * Get the active channel.
     * @return The channel.
     */
    public ListItem getActiveItem() 
    { 
        return activeItem; 
    }
    
    /**
     * Change to the given item in a background thread.
     * @param newItem The new item.
     */
    public synchronized void changeItem(final ListItem newItem)
    {   
        // The id is drawn on the calling thread before the worker starts. The same id goes to
        // openItem and to notifyListeners, so both refer to one request.
        final int id = ChannelPlayer.nextRequestId();
        
        // Set up a thread
        final Thread thread = new Thread()
        {       
            // The method's lock covers only creating and starting this thread. The body runs
            // unlocked, so two changeItem calls can run their bodies at the same time; only the
            // subscription takes the lock again, so that one listener is registered.
            public void run()
            {
                // Clear stream URL
                setStreamUrl(null);
                
                // Subscribe to bundle list
                synchronized (ContentNavigator.this)
                {
                    if (!subscribed)
                    {
                        subscribe();
                    }
                }
                
                // Check if null
                if (newItem == null)
                {
                    // A null item stops here, after the stream URL was cleared and the
                    // subscription made. Active item, selection and listeners are left unchanged.
                    return;
                }
                
                // Refresh the list screen
                PlayerScreen listScreen = 
                    (PlayerScreen)ServiceRegistry.getInstance().
                    getAppController().getPlayerScreen();
                // The busy indicator's player screen must be a PlayerScreen. Any other type throws
                // ClassCastException and ends the thread without notifying anyone.
                listScreen.refresh();
                
                // Set the stream URL if needed
                handleItemChange(newItem);

                // Set the active channel
                activeItem = newItem;
                // activeItem is assigned first so change listeners read the new value through
                // getActiveItem.
                notifyChangeListeners();

                // If the channel player is not idle and the full screen window
                // is not on top, pass on the stream URL
                if (!ServiceRegistry.getInstance().getChannelPlayer().isIdle() &&
                    !(WindowManager.getInstance().getTopWindow() instanceof Screens.FullscreenWindow))
                {
                    // Close busy indicator
                    listScreen = (PlayerScreen)ServiceRegistry.
                        getInstance().getAppController().getPlayerScreen();
                    
                    // streamUrl is still null here unless handleItemChange set it for a channel
                    // with a different key.
                    listScreen.setSourceUrl(streamUrl);
                    ServiceRegistry.getInstance().getAppController().
                        getPlayerScreen().openWindow();
                    WindowManager.getInstance().repaintCanvas();
                }

                // Not ready yet
                setReady(false);

                // If the channel player exists but is not active
                if (ServiceRegistry.getInstance().getChannelPlayer() != null &&
                    !ServiceRegistry.getInstance().getChannelPlayer().isActive())
                {
                    // Only open the item if there is a channel store
                    if (ServiceRegistry.getInstance().getSession().
                        getSettings().getContentNavigator() != null &&
                        newItem != null)
                    {
                        // Start channel player
                        ServiceRegistry.getInstance().
                            getChannelPlayer().openItem(newItem, id);
                        
                        if (!ServiceRegistry.getInstance().getChannelPlayer().
                                isActive())
                        {
                        }
                    }
                }
                else if (isPlayable() && 
                         ServiceRegistry.getInstance().getChannelPlayer().isActive() &&
                         !isCandidate(newItem) && 
                         !ServiceRegistry.getInstance().getChannelPlayer().isBusy())
                {
                    // The same condition makes handleItemChange return early, so on this path the
                    // stream URL stays null.
                    navigateTo(newItem);
                }
                
                // Notify listeners
                if (!isReady())
                {
                    // If the new channel is different to the current one
                    if (isCandidate(newItem))
                    {
                        // Notify the play screen
                        listScreen = 
                            (PlayerScreen)ServiceRegistry.getInstance().
                            getAppController().getPlayerScreen();
                        // Uses the stream URL prepared by handleItemChange, or null when it set
                        // none.
                        listScreen.setSourceUrl(streamUrl);
                        ServiceRegistry.getInstance().getChannelPlayer().clear();
                    }
                    
                    // Update the menu
                    selectedItem = newItem.snapshot();
                    // Selection is updated before either notification so both see the new parent.
                    notifyAsync();
                    
                    // Notify listeners
                    notifyListeners(id);
                }
                else
                {
                    // If we were asked to restart when we were ready
                    if (restartPending)
                    {
                        // The flag is cleared before the restart, so a requestRestart arriving
                        // during clear() is kept for the next change.
                        restartPending = false;
                        
                        // Restart the stream
                        ServiceRegistry.getInstance().getChannelPlayer().
                            clear();
                        
                        // Update the menu
                        selectedItem = newItem.snapshot();
                        notifyAsync();
                        
                        // Notify listeners
                        notifyListeners(id);
                    }
                }
            }
        };
        
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Navigate to a channel in the channel player.
     */
    private void navigateTo(ListItem item)
    {
        if (DisplayUtil.debugEnabled)
        {
            ServiceRegistry.getInstance().getLocalizer().startProfiling();
        }
        
        // With a default URL of D, version 3.0 and kind 7, the request is
        // D?version=3.0&cmd=navigate&id=7. The query is appended unconditionally, so the default
        // URL must not already carry one.
        String defaultUrl = ServiceRegistry.getInstance().getSession().
        getSettings().getDefaultUrl();
        
        String version = ServiceRegistry.getInstance().getSession()
            .getSettings().getVersion();
        
        String urlString = defaultUrl
            + "?version=" 
            + version
            + "&cmd=navigate"
            + "&id=" 
            + item.getContentId();


        ContentXmlParser parser = new ContentXmlParser();
        ServiceRegistry.getInstance().getResourceLoader().loadInto(urlString, parser);
        
        if (DisplayUtil.debugEnabled)
        {
            ServiceRegistry.getInstance().getLocalizer().stopProfiling();
        }
        
    }

    public boolean isPlayable()
    {
        return true;
    }
    
    /**
     * This method checks whether the item is a channel, and if this
     * channel is different from the currently selected one.
     */
    private boolean isCandidate(ListItem item)
    {
        // True only for a Channel whose key differs from the selected item's; every other item
        // type gives false.
        if (item instanceof Channel)
        {
            if (!isPlayable())
            {
                return true;
            }
            return isDifferentFromCurrent(item);
        }
        return false;
    }
    
    /**
     * Check if the given channel is different from the currently
     * selected channel in the menu.
     */
    private boolean isDifferentFromCurrent(ListItem item)
    {
        if (item instanceof Channel && isPlayable())
        {
            // No current channel
            if (selectedItem == null)
            {
                // With nothing selected yet, no channel counts as different.
                return false;
            }
            
            // Get new channel key
            String newChannelKey = ((Channel)item).getStreamUrl();
            
            // Get current channel key
            String currentChannelKey = null;
            
            // A selection that is not a Channel has no key, so any channel counts as different
            // from it.
            if (selectedItem instanceof Channel)
            {
                currentChannelKey = 
                    ((Channel)selectedItem).getStreamUrl();
            }
            
            // Check if different
            if ((currentChannelKey == null) ||
                !currentChannelKey.equalsIgnoreCase(newChannelKey))
            {
                // Keys are compared ignoring case, so "abc" and "ABC" are the same channel. A null
                // new key against a non-null current key counts as different.
                return true;
            }
        }
        return false;
    }
    
    /**
     * This method checks whether the item has been changed, and if so
     * sets the stream URL of the new channel.
     */
    private void handleItemChange(ListItem item)
    {
        // No item is a no-op
        if (item == null)
        {
            return;
        }
        
        // Navigator exists but is not active
        if (ServiceRegistry.getInstance().getChannelPlayer() != null &&
            !ServiceRegistry.getInstance().getChannelPlayer().isActive())
        {
            // An inactive channel player leaves the stream URL as cleared at the start of the change.
            return;
        }
        
        // Playable but not a new candidate
        if (isPlayable() && 
            ServiceRegistry.getInstance().getChannelPlayer().isActive() && 
            !isCandidate(item) && !ServiceRegistry.getInstance().
            getChannelPlayer().isBusy())
        {
            return;
        }

        // Only do this if the the content is different from the current
        if (isDifferentFromCurrent(item))
        {
            if (item instanceof Channel)
            {
                Channel channel = (Channel)item;
                setStreamUrl(channel.getStreamUrl());
            }
        }

    }
    
    
    /**
     * Subscribe to the current list of bundles, in order to update
     * the menu regularly.
     */
    private void subscribe()
    {
        // The flag is set before registering, so later changeItem calls do not register a second
        // listener.
        subscribed = true;
        
        ServiceRegistry.getInstance().getSession().getRootFolder().
            addListener(new ActionHandler()
        {
            // Published objects are cast to Folder, so this listener accepts only Folder events.
            public void onEvent(EventDispatcher published)
            {
                // The new bundle list
                Folder folder = (Folder)published;
                
                // Don't notify until we have selected a bundle
                if (selectedItem != null)
                {
                    // Update the bundle object
                    ListItem newItem = 
                        folder.findChild(selectedItem.getId());
                    
                    // Notify listeners if the bundle has changed
                    if (newItem != null && 
                        !selectedItem.equals(newItem))
                    {
                        // Update selection in menu
                        selectedItem = newItem.snapshot();
                        
                        // A disabled parent with no children is treated as an ended subscription.
                        if (!selectedItem.isSubscribed() && !selectedItem.isFree())
                        {
                            // Error is: Your subscription has ended
                            ChannelPlayer player = ServiceRegistry.getInstance().getChannelPlayer();
                            
                            if (player != null && player.isActive())
                            {
                                ServiceRegistry.getInstance().getChannelPlayer().reset();                                    
                                
                                // The error screen is shown only when the top window cannot be
                                // cancelled. Otherwise only the channel player is reset.
                                if(!WindowManager.getInstance().isTopCancellable())
                                {
                                    Screens.close();

                                    WindowManager.getInstance().
                                        bringToFront(
                                            ServiceRegistry.getInstance().getAppController().
                                            getPlayerScreen());
                                    ServiceRegistry.getInstance().getChannelPlayer().
                                        stop();
                                    ServiceRegistry.getInstance().getResourceLoader().
                                        loadDocument("res://error_subscription_ended.xml");
                                }
                            }
                        }
                        
                        // Notify others
                        notifyAsync();                            
                        
                    }
                    
                }
                

            }
        });
    }
    
    /**
     * @return Returns the ready state.
     */
    public boolean isReady() 
    { 
        return ready; 
    }
    
    /**
     * Set the ready state.
     * @param ready True if we think we're ready.
     */
    public void setReady(boolean ready)
    {
        // Plain field write with no locking. The worker thread in changeItem reads it
        // unsynchronized.
        this.ready = ready;
    }
    
    /**
     * Mark that a restart is pending.
     */
    public void requestRestart()
    {
        restartPending = true;
    }
    
    /**
     * @param url The stream URL.
     */
    private void setStreamUrl(String url)
    {
        this.streamUrl = url;
    }
}
