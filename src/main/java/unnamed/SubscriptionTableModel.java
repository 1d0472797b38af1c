/*
 * Serves a fixed list of subscription bundles to a list widget, one row per bundle, with columns
 * for title, description, URL and item count. The constructor copies the given elements into a new
 * vector of its own.
 */
package unnamed;

import java.util.Vector;

public class SubscriptionTableModel implements Locator
{
    private Vector subscriptions;

    public SubscriptionTableModel(Vector bundles)
    {
        this.subscriptions = new Vector();
        if (bundles != null)
        {
            for (int i = 0; i < bundles.size(); i++)
            {
                this.subscriptions.addElement((Bundle) bundles.elementAt(i));
            }
        }
    }

    public Object lookup(ItemList list, int column, int row)
    {
        if ((this.subscriptions != null) && (this.subscriptions.size() > row))
        {
            if (column == 0)
            {
                return ((Bundle) this.subscriptions.elementAt(row)).getTitle();
            }
            else if (column == 1)
            {
                return ((Bundle) this.subscriptions.elementAt(row))
                        .getDescription();
            }
            else if (column == 2)
            {
                return ((Bundle) this.subscriptions.elementAt(row)).getUrl();
            }
            else if (column == 3)
            {
                // The number of content ids is shown only when it is greater than 1: 3 ids give
                // "3" and 1 id gives "".
                int count = ((Bundle) this.subscriptions.elementAt(row)).getContentIds().length;
                return count <= 1 ? "" : "" + count;
            }
            else
            {
                return "";
            }
        }
        else
        {
            // A row at or past the end gets this fixed message instead of a value.
            return "NO SUBSCRIPTIONS EXISTS";
        }
    }

    public int getRowCount()
    {
        return this.subscriptions.size();
    }

    /**
     * The list argument is ignored, so both overloads return the same count.
     */
    public int getRowCount(ItemList list)
    {
        return this.subscriptions.size();
    }

    public Bundle getSubscription(int index)
    {
        return (Bundle) this.subscriptions.elementAt(index);
    }
}
