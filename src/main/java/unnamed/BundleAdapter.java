/*
 * Maps a table row and field to text for one bundle. The row picks a content id from the bundle,
 * that id is looked up in the session's root folder, and the channel found supplies the title,
 * description or logo URL.
 */
package unnamed;

public class BundleAdapter implements Locator
{
    private Bundle entry;
    
    public BundleAdapter(Bundle entry)
    {
        this.entry = entry;
    }

    /**
     * @see Locator#lookup(unnamed.ItemList, int, int)
     */
    public Object lookup(ItemList model, int field, int row)
    {
        // A missing bundle, or a row at or past the number of content ids, returns a marker string
        // instead of doing a lookup.
        if(entry == null || entry.getContentIds().length <= row)
        {
            return "NO CONTENTS IN BUNDLE - SHOULD NOT HAPPEN";
        }
        
        int id = getContentId(row);
        // The cast requires the found child to be a Channel, or it throws ClassCastException.
        Channel channel = (Channel)ServiceRegistry.getInstance().getSession().getRootFolder().findChild(id);
        
        if (channel != null)
        {
            // Field 0: title, 1: description, 2: label
            if(field == 0)
            {
                return channel.getTitle();
            }
            else if(field == 1)
            {
                return channel.getDescription();
            }
            else if(field == 2)
            {
                return channel.getLogoUrl();
            }
        }
        
        // Returned when no channel has that id, or when the field is not 0, 1 or 2.
        return "";
    }
    
    public int getRowCount(ItemList model)
    {
        // Unlike lookup, this reads entry directly, so it needs a non-null bundle.
        return entry.getContentIds().length;
    }
    
    public int getContentId(int row)
    {
        return entry.getContentIds()[row];
    }

    public String getBundleId()
    {
        return entry.getId();
    }
}
