/*
 * Declares row counting and x, y lookup for an ItemList.
 */
package unnamed;

public interface Locator 
{
    public int getRowCount(ItemList list);
    public Object lookup(ItemList list, int x, int y);
}
