/*
 * Keeps a vector of widgets and a selected index whose widget holds focus. setSelected, and codes
 * -2 and -1 of event type 1, move the focus, but only after the superclass declines the key. wrap
 * lets a step run past either end, and scrollable repeats a step until a shown widget is reached.
 */
package unnamed;

import java.util.Vector;

/**
 * Container where elements acts like radio buttons
 */
public class SelectableList extends PlainPanel
{
	public Vector items = new Vector();
	/**
	 * Starts at 0 even while the list is empty; getSelectedItem then returns null because the
	 * out-of-range lookup throws and is caught.
	 */
	public int selected = 0;
	public boolean wrap = false;
	public boolean scrollable = false;

	public Widget getSelectedItem()
	{
		try {
			return (Widget)items.elementAt(selected);
		} catch (Exception e) {
			return null;
		}
	}
	public void addItem(Widget item)
	{
		items.addElement(item);
	}
	public void setSelected(int n)
	{
		int itemsCount = items.size();
		// An index outside the list is ignored and changes no focus.
		if (n >= 0 && n < itemsCount) {
			for (int i = 0; i < itemsCount; i++) {
				Widget item = (Widget)items.elementAt(i);
				if (i == n) {
					selected = n;
					item.setFocused(true);
				} else {
					item.setFocused(false);
				}
			}
		}
	}
	public boolean handleKey(KeyEvent event)
	{
		boolean handled = super.handleKey(event);
		if (!handled) {
			// An empty list has nothing to step through.
			if (event.getType() == 1 && items.size() > 0)
			{
				Widget prev;
				int code = event.getCode();
				if (code == -2)
				{
					int count = items.size();
					// count bounds the repeats to the list size: with 4 items none of which are
					// shown, the loop stops after 4 steps. Without wrap, at the last item selected
					// stays put.
					do {
						--count;
						prev = (Widget)items.elementAt(selected);
						if (selected < items.size() - 1)
						{
							prev.setFocused(false);
							selected++;
							((Widget)items.elementAt(selected)).setFocused(true);
						} else if (selected == items.size() - 1 && wrap)
						{
							prev.setFocused(false);
							selected = 0;
							((Widget)items.elementAt(selected)).setFocused(true);
						}
					} while (scrollable && !((Widget)items.elementAt(selected)).isShown() && count != 0);
					handled = true;
				} else
				if (code == -1)
				{
					int count = items.size();
					// Same stepping toward index 0; with wrap, index 0 moves to the last item.
					do {
						--count;
						prev = (Widget)items.elementAt(selected);
						if (selected > 0)
						{
							prev.setFocused(false);
							selected--;
							((Widget)items.elementAt(selected)).setFocused(true);
						} else if (selected == 0 && wrap)
						{
							prev.setFocused(false);
							selected = items.size() - 1;
							((Widget)items.elementAt(selected)).setFocused(true);
						}
					} while (scrollable && !((Widget)items.elementAt(selected)).isShown() && count != 0);
					handled = true;
				} 
			}
		}
		// Keys other than codes -2 and -1 stay unhandled when the superclass declines them.
		return handled;
	}
	public Vector getItems()
	{
		return items;
	}
}
