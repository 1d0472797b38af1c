/*
 * Keeps two channel lists derived from the session's root folder. sorted puts favorite channels
 * first, in slot order, followed by the others, and visible is sorted narrowed to the channel list
 * screen's category filter. The constructor builds both once and then listens on the favorites and
 * on the root folder. Any event from either source rebuilds both lists and notifies this model's
 * own listeners.
 */
package unnamed;

import java.util.Vector;

public class ChannelListModel extends EventDispatcher implements ActionHandler {
  private Vector  sorted  = new Vector();
  private Vector  visible = new Vector();

  /**
   * Builds a left-aligned text item for text resource 408, not vertically centered, inside
   * infoRect.
   */
  public static Decoration createNoChannelsMessage() {
    TextItem text = new TextItem(5);

    text.setAlignment(0);
    text.setVerticallyCentered(false);
    text.setTextResource(408);
    text.setBounds(new Rect(LayoutConstants.infoRect));
    text.setTextColor(0xFF142E61);

    return text;
  }

  public ChannelListModel() {
    rebuild();

    ServiceRegistry.getInstance().getLocalizer().getFavorites().addListener(this);
    ServiceRegistry.getInstance().getSession().getRootFolder().addListener(this);
  }

  public void onEvent(EventDispatcher source) {
    if(source instanceof FavoriteSlots) {
      rebuild();

    } else if(source instanceof Folder) {
      rebuild();
    }
  }

  /**
   * Synchronized so that rebuilds from favorites events, folder events and refresh run one at a
   * time. Example: channel A in slot 2, B in slot 0 and C in no slot give sorted = B, A, C.
   */
  private synchronized void rebuild() {
    Vector  all   = new Vector();
    Vector  rest  = new Vector();
    // One flag per favorite slot 0 to 9, set when a current channel occupies that slot.
    boolean fav[] = new boolean[10];

    Vector allChildren = ServiceRegistry.getInstance().getSession().getRootFolder().getChildrenRecursive(true);
    for(int i = 0; i < allChildren.size(); i++) {
      if(allChildren.elementAt(i) instanceof Channel) {
        Channel c     = (Channel)allChildren.elementAt(i);
        int     index = ServiceRegistry.getInstance().getLocalizer().getFavorites().findSlot(c.getId());

        if(index != -1) {
          all.addElement(c);

          fav[index] = true;

        } else {
          rest.addElement(c);
        }
      }
    }

    // Once settings are loaded, slots 1 to 9 that still hold a channel id but matched no channel
    // here are cleared; slot 0 is not checked.
    if(ServiceRegistry.getInstance().getSession().getSettings().isLoaded()) {
      // clean entries not present in the list anymore
      for(int i = 1; i < fav.length; i++) {
        if(ServiceRegistry.getInstance().getLocalizer().getFavorites().getChannelAt(i) != -1) {
          if(!fav[i]) {
            ServiceRegistry.getInstance().getLocalizer().getFavorites().clearSlot(i);
          }
        }
      }
    }

    MiscUtil.sort(all, new SortComparator() {
      public FavoriteSlots lookup = ServiceRegistry.getInstance().getLocalizer().getFavorites();
  
      public boolean compare(Object a, Object b) {
        return lookup.findSlot(((Channel)a).getId()) < lookup.findSlot(((Channel)b).getId());
      }
    });

    MiscUtil.copyElements(rest, 0, all, all.size(), rest.size());

    // The fields are replaced by new vectors rather than edited, so a vector returned earlier by
    // getSorted or getVisible is not changed by a rebuild.
    sorted = all;
    all    = new Vector();

    // A filter of -1 means no category is selected; when there is no channel list screen, every
    // sorted channel is visible.
    boolean contextSelected = (ServiceRegistry.getInstance().getAppController().getChannelListScreen() != null) && (((ChannelListScreen)ServiceRegistry.getInstance().getAppController().getChannelListScreen()).getCategoryFilter() != -1);
    for(int i = 0; i < sorted.size(); i++) {
      Channel sub = (Channel)sorted.elementAt(i);

      if((!contextSelected) || ((contextSelected) && (sub.getCategoryIndex() == ((ChannelListScreen)ServiceRegistry.getInstance().getAppController().getChannelListScreen()).getCategoryFilter()))) {
        all.addElement(sub);
      }
    }

    visible = all;

    notifyAsync();
  }

  public Vector getSorted() {
    return sorted;
  }

  public Vector getVisible() {
    return visible;
  }

  public void refresh() {
    rebuild();
  }
}
