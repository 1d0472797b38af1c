package unnamed;

import java.util.Vector;

public class BundleRegistry extends EventDispatcher
{
	private Vector entries = new Vector();
	
	public BundleRegistry()
	{
	}
	
	/**
	 * Return a sorted vector of bundle entries of type
	 * (0: all, 1: subscribed, otherwise: not subscribed)
	 * 
	 * @param type
	 * @return
	 */
	public synchronized Vector getEntries(int type)
	{
		// All entries
		if (type == 0)
		{
			return sortEntries(entries);
		}
		else
		{
			// Get the entries matching type
			Vector matching = new Vector();
			
			for(int i=0; i<entries.size(); ++i)
			{
				// Type 1 keeps subscribed bundles and every other non-zero type keeps non-subscribed
				// ones. For example, type 2 selects only non-subscribed bundles.
				if(((Bundle)entries.elementAt(i)).isSubscribed()
						== (type == 1))
				{
					matching.addElement(entries.elementAt(i));
				}
			}
			
			return sortEntries(matching);
		}
	}

	private synchronized int indexOfName(String name)
	{
		for(int i=0; i<entries.size(); ++i)
		{
			// A null name never matches, so the result is -1.
			if(name != null && name.equals(((Bundle)entries.elementAt(i)).getId()))
			{
				return i;
			}
		}

		return -1;
	}

	public synchronized Bundle findEntry(String name)
	{
		for(int i=0; i<entries.size(); ++i)
		{
			if(name != null && name.equals(
					((Bundle)entries.elementAt(i)).getId()))
			{
				return (Bundle)entries.elementAt(i);
			}
		}

		return null;
	}

	/**
	 * Add a new entry or update the existing one with the same name.
	 */
    public synchronized boolean updateEntry(String name, 
                                            int order, 
                                            String title, 
                                            String description, 
                                            String url, 
                                            boolean subscribed, 
                                            String channelList)
    {
        /* The name may contain an extra %3B (';'). An older entry
         * stored under the name without it is removed, and a new
         * entry is created with the full name.
         */
        
        String sameNameWithoutSemicolon = null;
        // A null name throws here. For "A%3BB" the stripped name is "A", so an entry named "A" is
        // replaced by a new "A%3BB".
        if (name.indexOf("%3B") != -1)
            sameNameWithoutSemicolon = 
                name.substring(0, name.indexOf("%3B"));
        
        Bundle existingBundle = null;
        final int size = entries.size();

        for (int i = 0; i < size; i ++)
        {
            Bundle bundleToBeChecked = (Bundle)entries.elementAt(i);
            String bundleToBeCheckedName = bundleToBeChecked.getId();
            
            // Every stored bundle must have a non-null name.
            if (bundleToBeCheckedName.equals(name))
            {
                existingBundle = bundleToBeChecked;
                break;
            }
            
            if (sameNameWithoutSemicolon != null &&
                bundleToBeCheckedName.equals(
                        sameNameWithoutSemicolon))
            {
                // Remove the old entry from registry
                // A new one will be created with the full name
                entries.removeElement(bundleToBeChecked);
                // The loop stops right after removing, so the size read before the loop is never
                // used on the shortened vector.
                break;
            }
        }

        if(existingBundle == null)
		{
			entries.addElement(new Bundle(name, order,
                    title, description, url,
                    subscribed, channelList));
			// True when a new bundle was added; otherwise the result comes from Bundle.update.
			return true;
		}
		else
		{
			return existingBundle.update(order, title, description, url,
					subscribed, channelList);
		}
	}

	public synchronized boolean removeEntry(String name)
	{
		int index = indexOfName(name);

		if(index >= 0)
		{
			entries.removeElementAt(index);
			return true;
		}
		else
			return false;
	}

    public SubscriptionTableModel createBundleList(int type)
    {
        return new SubscriptionTableModel(getEntries(type));
    }
    
    public Vector sortEntries(Vector bundles)
    {
        // Sorting works on a copy, so the vector passed in keeps its order.
        Vector v = new Vector();
        
        for (int i = 0; i < bundles.size(); i++) {
            v.addElement(bundles.elementAt(i));
        }
            
        MiscUtil.sort(v, new SortComparator() {
            public boolean compare(Object a, Object b)
            {
                // Answers whether a's order is strictly less than b's; equal orders compare false
                // both ways.
                return ((Bundle)a).getOrder() < ((Bundle)b).getOrder();
            }
        });
        return v;
    }
}
