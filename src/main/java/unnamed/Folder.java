/*
 * Models one node of a channel tree: a folder with metadata and a table of child items keyed by
 * id, which may be channels or nested folders. Children are read through a lazily built cache,
 * filtered by visibility, flattened recursively in getOrder order, or searched by id at any depth.
 * Change notices travel upward, because each sub folder added here gets this folder as a listener
 * and onEvent re-fires its notices, so listeners on the root hear of changes below it. The name,
 * url, icon url, description and information url setters notify only on the root. setNotifyMuted
 * drops notices.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Folder extends EventDispatcher implements ListItem, ActionHandler {
    public int        folderId        = -1;
    private Folder       parent          = null;
    public String       name;
    public String       url;
    public String       iconUrl;
    private String       description;
    private String       informationUrl;
    private MeasurementResult        measurement;
    private boolean      subscribed      = true;
    private boolean      visible         = true;
    private boolean      free            = false;
    private int        order           = 0;
    private String       streamInformationUrl;
    /**
     * Keyed by the Integer of each child's getId; adding a child whose id is already present
     * replaces the old entry.
     */
    private Hashtable children        = new Hashtable();
    /**
     * While true, notifyAsync does nothing; notices are dropped, not deferred.
     */
    private boolean      notifyMuted     = false;
    /**
     * Children in enumeration order, built by the first enumerateChildren call and set back to
     * null by addChild and removeChild.
     */
    private Vector childCache     = null;

    public Folder(int id, Folder parent) {
        this.folderId = id;
        this.parent    = parent;
    }

    /**
     * Copies every field except notifyMuted and childCache, so the copy starts unmuted and with no
     * cache.
     */
    private Folder(Folder other) {
        this.folderId                 = other.folderId;
        this.parent                   = other.parent;
        this.name                     = other.name;
        this.url                      = other.url;
        this.iconUrl                  = other.iconUrl;
        this.description              = other.description;
        this.informationUrl           = other.informationUrl;
        this.subscribed               = other.subscribed;
        this.visible                  = other.visible;
        this.free                     = other.free;
        this.order                    = other.order;
        this.streamInformationUrl     = other.streamInformationUrl;
        this.measurement              = other.measurement;
        this.children                 = other.children;
    }

    public int getId() {
        return folderId;
    }

    public int getContentId() {
        return getId();
    }

    public String getTitle() {
        return name;
    }

    /**
     * Setters of descriptive fields notify only when this folder has no parent; renaming a sub
     * folder is not reported upward by this call.
     */
    public void setName(String name) {
        this.name = name;
        notifyIfRoot();
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        notifyIfRoot();
    }

    public String getLogoUrl() {
        return iconUrl;
    }

    public String getSubtitle() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        notifyIfRoot();
    }

    /**
     * Nothing happens for an id that is not in the table. No notice is sent on removal.
     */
    public void removeChild(ListItem child) {
        if(children.containsKey(new Integer(child.getId()))) {
            children.remove(new Integer(child.getId()));
            // a removed sub folder no longer notifies this folder
            if (child instanceof Folder) {
                ((Folder) child).removeListener(this);
            }
      
            // invalidate the cache
            childCache = null;
        }
    }

    public void addChild(ListItem child) {
        children.put(new Integer(child.getId()), child);
    
        // invalidate the cache
        childCache = null;
        // After the put, findChild matches the new entry by its own id, so this condition holds
        // for every folder child.
        if( child instanceof Folder && this.hasChild( child.getId() ) ) {
            // re-register so this folder is notified of the sub folder's changes once
            ((Folder) child).removeListener( this );
            ((Folder) child).addListener( this );
        }
        // addChild notifies at any depth, unless muted.
        notifyAsync();
    }

    /**
     * The sort flag matters only when the cache is rebuilt: after enumerateChildren(false) fills
     * it, a later enumerateChildren(true) returns the same unsorted order until a child is added
     * or removed. Sorting is by getId, ascending.
     */
    public Enumeration enumerateChildren(boolean sort) {
        if(childCache == null) {
            childCache = new Vector();
            Enumeration e = children.elements();
      
            while(e.hasMoreElements()) {
                childCache.addElement(e.nextElement());
            }

            // sort
            if(sort) {
                MiscUtil.sort(childCache, new SortComparator() {
                    public boolean compare(Object a, Object b) {
                        return ((ListItem)a).getId() < ((ListItem)b).getId();
                    }
                });
            }
        }

        return childCache.elements();
    }

    /**
     * Builds a fresh vector of the cached children whose isVisible is true, keeping cache order.
     */
    public Enumeration enumerateVisibleChildren(boolean sort) {
        Vector result = new Vector();
        Enumeration e = enumerateChildren(sort);

        while(e.hasMoreElements()) {
            ListItem channel = (ListItem)e.nextElement();

            if(channel.isVisible()) {
                result.addElement(channel);
            }
        }

        return result.elements();
    }

    /**
     * Same flattening, without the subscribed-or-free filter.
     */
    public Vector getChildren() {
        return getChildrenRecursive(false);
    }

    /**
     * Flattens the visible descendants. Nested folders are expanded but never included themselves.
     * With sort, leaves also need isSubscribed or isFree. Every level sorts its result by
     * getOrder, in ascending order.
     */
    public Vector getChildrenRecursive(boolean sort) {
        Vector result = new Vector();
        // Passes false, so an empty cache is built in table order; the final getOrder sort sets
        // the result order anyway.
        Enumeration e = enumerateVisibleChildren(false);
    
        while(e.hasMoreElements()) {
            ListItem channel = (ListItem)e.nextElement();
            if(channel instanceof Folder) {
                Enumeration child = ((Folder)channel).getChildrenRecursive(sort).elements();

                while(child.hasMoreElements()) {
                    result.addElement(child.nextElement());
                }
          
                continue;
            }

            if(channel.isVisible()) {
                if(sort) {
                    if((channel.isSubscribed()) || (channel.isFree())) {
                        result.addElement(channel);
                    }
                } else {
                    result.addElement(channel);
                }
            }
        }

        MiscUtil.sort(result, new SortComparator() {
            public boolean compare(Object a, Object b) {
                return ((ListItem)a).getOrder() < ((ListItem)b).getOrder();
            }
        });

        return result;
    }

    /**
     * Searches depth-first over all children, visible or not. A direct child is matched before its
     * own subtree is searched, and the first hit in table order is returned; null means no match
     * at any depth.
     */
    public ListItem findChild(int id) {
        Enumeration e = children.elements();
        
        while(e.hasMoreElements()) {
            ListItem channel = (ListItem)e.nextElement();

            if(channel.getId() == id) {
                return channel;
            }

            if(channel instanceof Folder) {
                ListItem find = ((Folder)channel).findChild(id);

                if(find != null) {
                    return find;
                }
            }
        }

        return null;
    }

    public boolean hasChild(int id) {
        return findChild(id) != null;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isVisible() {
        return visible;
    }

    public Folder getParentFolder() {
        return parent;
    }

    /**
     * Unlike the descriptive setters, changing the parent notifies at any depth.
     */
    public void setParent( Folder par ) {
        parent = par;
        notifyAsync();
    }
  
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        notifyIfRoot();
    }

    public void setInformationUrl(String informationUrl) {
        this.informationUrl = informationUrl;
        notifyIfRoot();
    }

    public boolean isFree() {
        return free;
    }

    public int getOrder() {
        return order;
    }

    /**
     * A folder with no parent is treated as the root, and only it reports descriptive changes.
     */
    public void notifyIfRoot() {
        if( parent == null ) {
            notifyAsync();
        }
    }

    /**
     * Stores the value without notifying.
     */
    public void setMeasurement(MeasurementResult measurement) {
        this.measurement = measurement;
    }

    /**
     * The children part goes through enumerateChildren(true), so calling toString on a folder with
     * no cache fills that cache sorted by id.
     */
    public String toString() {
        return "Folder " + "id=\"" + folderId + "\" " + "parent=\"" +
      ((parent == null) ? "NONE" : new Integer(parent.getId()).toString()) + "\" " + "name=\"" +
      name + "\" " + "description=\"" + description + "\" " +
      "url=\"" + url + "\" " +  "icon url=\"" + iconUrl + "\" " +
      "information url=\"" + informationUrl + "\" " + "subscribed=\"" + subscribed + "\" " +
      "visible=\"" + visible + "\" " + "isFree=\"" + free + "\" " +
      "order=\"" + order + "\" " + "streaminformation url=\"" + streamInformationUrl + "\" " +
      "number of children=\""+children.size()+"\" "+
        "children: \""+describeChildren()+"\"";
    }

    /**
     * Each child becomes its id prefixed with F for a folder or C for a channel, or a lone ?
     * otherwise, each followed by a space, for example "F3 C7 C9 ".
     */
    private String describeChildren() {
        StringBuffer result = new StringBuffer();
        Enumeration e = enumerateChildren(true);
    
        while(e.hasMoreElements()) {
            ListItem child = (ListItem)e.nextElement();
            if(child instanceof Folder) {
                result.append("F"+child.getId()+" ");
            } else if(child instanceof Channel) {
                result.append("C"+child.getId()+" ");
            } else {
                result.append("? ");
            }
        }

        return result.toString();
    }

    /**
     * Returns a copy of this folder that shares its children table. The parent itself is returned
     * by getParentFolder.
     */
    public ListItem snapshot() {
        return new Folder(this);
    }

    /**
     * Every field is compared, the parent by identity as in Channel, so comparing the children
     * does not come back to the parents.
     */
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(obj == null) {
            return false;
        }

        if(getClass() != obj.getClass()) {
            return false;
        }

        final Folder other = (Folder)obj;
        if(measurement == null) {
            if(other.measurement != null) {
                return false;
            }
        } else
            if(!measurement.equals(other.measurement)) {
                return false;
            }

        // Hashtable.equals compares the children by their own equals, so equal trees of distinct
        // objects match; a snapshot shares the table itself and so matches at once.
        if(children == null) {
            if(other.children != null) {
                return false;
            }
        } else
            if(!children.equals(other.children)) {
                return false;
            }

        if(description == null) {
            if(other.description != null) {
                return false;
            }
        } else
            if(!description.equals(other.description)) {
                return false;
            }

        if(iconUrl == null) {
            if(other.iconUrl != null) {
                return false;
            }
        } else
            if(!iconUrl.equals(other.iconUrl)) {
                return false;
            }

        if(folderId != other.folderId) {
            return false;
        }

        if(informationUrl == null) {
            if(other.informationUrl != null) {
                return false;
            }
        } else
            if(!informationUrl.equals(other.informationUrl)) {
                return false;
            }

        if(name == null) {
            if(other.name != null) {
                return false;
            }
        } else
            if(!name.equals(other.name)) {
                return false;
            }

        if(parent == null) {
            if(other.parent != null) {
                return false;
            }
        } else
            if(parent != other.parent) {
                return false;
            }

        if(subscribed != other.subscribed) {
            return false;
        }

        if(streamInformationUrl == null) {
            if(other.streamInformationUrl != null) {
                return false;
            }
        } else
            if(!streamInformationUrl.equals(other.streamInformationUrl)) {
                return false;
            }

        if(url == null) {
            if(other.url != null) {
                return false;
            }
        } else
            if(!url.equals(other.url)) {
                return false;
            }

        if(visible != other.visible) {
            return false;
        }

        if(free != other.free) {
            return false;
        }

        if(order != other.order) {
            return false;
        }

        return true;
    }

    /**
     * Any event from a sub folder this folder listens to is re-fired as this folder's own notice,
     * subject to muting, so it climbs to the root.
     */
    public void onEvent( EventDispatcher ev ) {
        notifyAsync();
    }
  
    public void setNotifyMuted(boolean b) {
        notifyMuted = b;
    }

    /**
     * Muting also stops relaying: a muted sub folder's onEvent goes through here, so events from
     * below it do not reach its parent.
     */
    public void notifyAsync() {
        if(!notifyMuted) {
            super.notifyAsync();
        }
    }
}
