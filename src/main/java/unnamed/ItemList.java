package unnamed;

import java.util.Vector;

/**
 * This class is used to show a selectable list of (custom) items.
 * The index of the currently selected item is passed to the generic action handler.
 */
public class ItemList extends PlainPanel implements ActionHandler {

    /** The width of the scrollbar. */
    private final int scrollbarWidth = LayoutConstants.sideBarRect.width;

    /** The top margin. */
    private int topMargin = 0;

    /** The bottom margin. */
    private int bottomMargin = 0;

    /** The gap between the items. */
    private int itemGap = 1;

    /** The class of the items. */
    private Class itemClass = null;

    /** Provides access to the size of the virtual list. */
    private Locator countProvider = null;

    /** Invoked if an action is triggered. */
    private WidgetListener listener = null;

    /** All of the items. */
    private Vector items = null;

    /** The scrollbar. */
    private ScrollBar scrollbar = null;

    /** Index of the first visible entry. */
    private int windowStart = 0;

    /** Selection index among the visible items. */
    private int selectedIndex = 0;

    /** If true, the shown state is propagated to the items. */
    private final boolean propagateToItems;

    /** If true, left and right keys move the selection, otherwise up and down keys. */
    private final boolean horizontal;

    /** Indicates whether the selection wraps around if the limit is reached. */
    private boolean wrapAround;

    /** Whether to show the scrollbar or not. */
    private boolean showScrollbar;

    /**
     * @param topMarg          top margin
     * @param bottomMarg       bottom margin
     * @param propagateToItems true if the shown state should be propagated to items, false otherwise
     * @param horizontal       true if left and right keys move the selection, false for up and down keys
     * @param wrapAround       true if last item follows first, false otherwise
     * @param showScrollbar    true if the scrollbar is painted, false otherwise
     */
    public ItemList(int topMarg, int bottomMarg, boolean propagateToItems, boolean horizontal, boolean wrapAround, boolean showScrollbar) {
        // The scrollbar is added as a child only here. setBounds places it and rebuildItems sets
        // its range.
        scrollbar = new ScrollBar(true);
        addChild(scrollbar);
        focusable = false;
        topMargin = topMarg;
        bottomMargin = bottomMarg;
        this.propagateToItems = propagateToItems;
        this.horizontal = horizontal;
        this.wrapAround = wrapAround;
        this.showScrollbar = showScrollbar;
    }

    /**
     * Sets the new location and dimension of the item list to the given value.
     *
     * @param newRect new rect
     */
    public void setBounds(Rect newRect) {

        super.setBounds(newRect);
        // The scrollbar sits 4 pixels from the right edge. With a height of 200, top and bottom
        // margins of 10 and a gap of 1, it is 178 high.
        scrollbar.setBounds(new Rect(newRect.width - scrollbarWidth - 4, topMargin, scrollbarWidth, newRect.height - (2 * itemGap) - topMargin - bottomMargin));
    }

    /**
     * Sets the item class.
     *
     * @param itemClass new item class
     */
    public synchronized void setItemClass(Class itemClass) {
        this.itemClass = itemClass;
    }

    /**
     * Sets the count provider.
     *
     * @param newCountProvider count provider
     */
    public void setCountProvider(Locator newCountProvider) {
        this.countProvider = newCountProvider;
    }

    /**
     * Sets the new action handler.
     *
     * @param newListener new action handler
     */
    public void setListener(WidgetListener newListener) {
        this.listener = newListener;
    }

    /**
     * Returns the index of the selected item. Resets the selection if it is out of range.
     *
     * @return the current index
     */
    public int getSelectedIndex() {
        // The absolute index is windowStart plus selectedIndex, and countProvider.getRowCount(this)
        // gives the number of entries. If the entries shrank below the selection, both reset to
        // the first entry and the listener is told.
        if ((windowStart + selectedIndex) >= countProvider.getRowCount(this)) {
            selectedIndex = 0;
            windowStart = 0;
            this.notifyListener();
        }

        return windowStart + selectedIndex;
    }

    /**
     * Updates the internal items according to the class.
     */
    public synchronized void rebuildItems() {
        // After every rebuild the selection restarts at the first entry.
        selectedIndex = 0;
        windowStart = 0;

        if (itemClass != null) {
            // clear old items
            if (items != null) {
                // Each old item is invalidated and its slot cleared before the vector is emptied.
                for (int i = 0; i < items.size(); i++) {
                    ((SizedItem) items.elementAt(i)).invalidate();
                    items.setElementAt(null, i);
                }

                items.removeAllElements();
            }

            items = null;

            // create new items (if possible)
            items = new Vector();

            // Without bounds no items are created, items stays an empty vector and the listener is
            // not called.
            if (super.bounds != null) {

                int count = countProvider.getRowCount(this);
                Rect itemRect = new Rect(super.bounds);

                for (int p = 0; p < count; p++) {

                    try {
                        // An item whose instance cannot be created is skipped without an error.
                        SizedItem item = (SizedItem) itemClass.newInstance();

                        // Only the first item starts focused.
                        if (p == 0) {
                            item.onFocusChanged(true, true);
                        }

                        itemRect.setSize(item.getSize());
                        items.addElement(item);
                        item.setBounds(new Rect(itemRect));
                        item.setOwner(this);
                        item.bind(this, countProvider, p);
                        // Items are marked selected by even position, giving an alternating
                        // pattern.
                        item.setSelected((p % 2) == 0);

                        itemRect.y += item.getSize().height + itemGap;

                        // Creation stops once the next item of the same height would pass the
                        // bottom edge. Only the rows that fit exist, and they are rebound to other
                        // entries when scrolling.
                        if ((itemRect.y + item.getSize().height + itemGap) > (super.bounds.y + super.bounds.height)) {
                            break;
                        }
                    } catch (InstantiationException ex) {
                    } catch (IllegalAccessException ex) {
                    }
                }

                int elementCount = items.size();

                // With 20 entries and 6 rows the scrollbar gets total 20 and current 6. When all
                // entries fit, both are -1.
                if (count > elementCount) {

                    scrollbar.setTotal(count);
                    scrollbar.setCurrent(elementCount);
                } else {

                    scrollbar.setTotal(-1);
                    scrollbar.setCurrent(-1);
                }

                layoutItems();
            }
        }

        this.notifyListener();
    }


    /**
     * Draw the whole thing.
     *
     * @param g       graphics object to paint on
     * @param cliprec clipping rectangle
     */
    public void paint(GraphicsContext g, Rect cliprec) {

        if (items != null) {

            // On every paint the items are stacked again from the top line height down at x 0, so
            // positions follow item sizes and the gap.
            int y = 0;

            for (int i = 0; i < items.size(); i++) {
                SizedItem item = (SizedItem) items.elementAt(i);
                Rect itemRect = item.getBounds();

                itemRect.y = y + LayoutConstants.pageHeaderRect.height;
                itemRect.x = 0;
                y += item.getSize().height + itemGap;
                item.setBounds(itemRect);

                // Only items touching the clip rectangle are painted, each clipped to its own
                // part.
                if (itemRect.intersects(cliprec)) {
                    item.paint(g, cliprec.intersection(itemRect));
                }
            }
        }

        if (showScrollbar) {

            if (cliprec.intersects(scrollbar.getBounds())) {
                scrollbar.paint(g, scrollbar.getBounds());
            }
        }
    }

    /**
     * Enter (-5) fires the action. Depending on the orientation, the keys -4 and -3 or the keys -2 and -1 move the selection.
     *
     * @param e the key event
     *
     * @return true if the event was processed, false otherwise
     */
    public boolean handleKey(KeyEvent e) {
        // While hidden or disabled no key is handled and false is returned.
        if (super.visible && super.shown) {

            // Only events of type 1 are handled. Unhandled keys return false.
            if (e.getType() == 1) {

                switch (e.getCode()) {

                    case -5:

                        // Without a listener, Enter is not consumed.
                        if (listener != null) {
                            listener.onShow(this, getSelectedIndex());
                            return true;
                        }

                        break;

                    case -4:

                        // In horizontal mode -4 and -3 move the selection, otherwise -2 and -1 do.
                        // The other pair falls through unhandled.
                        if (horizontal == true) {
                            focusNext();
                            updateScrollbar();
                            invalidate();
                            return true;
                        }

                        break;

                    case -3:

                        if (horizontal == true) {
                            focusPrevious();
                            updateScrollbar();
                            invalidate();
                            return true;
                        }

                        break;

                    case -2:

                        if (horizontal != true) {
                            focusNext();
                            updateScrollbar();
                            invalidate();
                            return true;
                        }

                        break;

                    case -1:

                        if (horizontal != true) {
                            focusPrevious();
                            updateScrollbar();
                            invalidate();
                            return true;
                        }

                        break;

                    default:
                        // nothing to do
                }
            }
        }

        return false;
    }

    /**
     * Updates the focus state. On gaining focus the first item is notified.
     *
     * @param newFocus new focus status
     */
    public void setFocused(boolean newFocus) {

        // Gaining focus notifies the first row, which is not always the selected one.
        if (items != null) {

            if (items.size() > 0) {

                if (newFocus == true) {
                    ((SizedItem) items.elementAt(0)).onFocusChanged(newFocus, true);
                }
            }
        }

        // Repaints only when the focus state actually changes.
        if (newFocus != this.focused) {
            this.focused = newFocus;
            this.invalidate();
        }
    }

    /**
     * Updates the scrollbar according to the window position.
     */
    public void updateScrollbar() {

        if (items == null) {
            scrollbar.setPosition(-1);
        } else {
            scrollbar.setPosition(windowStart);
        }
    }

    /**
     * Scrolls to the next item.
     */
    public void focusNext() {

        // Three cases: move within the visible rows, slide the window down by one entry when the
        // last row is selected, or handle the last entry.
        if (selectedIndex < (items.size() - 1)) {

            SizedItem prevItem = (SizedItem) items.elementAt(selectedIndex);

            selectedIndex++;

            SizedItem newItem = (SizedItem) items.elementAt(selectedIndex);

            prevItem.onFocusChanged(false, false);
            newItem.onFocusChanged(true, false);

        } else if ((windowStart + selectedIndex) < (countProvider.getRowCount(this) - 1)) {

            // Sliding keeps the selection on the last row and binds row i to entry windowStart +
            // i. For example, windowStart 3 with 6 rows shows entries 3 to 8.
            int elementCount = items.size();

            SizedItem prevItem = (SizedItem) items.elementAt(selectedIndex);
            SizedItem newItem;

            windowStart++;

            for (int i = 0; i < elementCount; i++) {
                newItem = (SizedItem) items.elementAt(i);
                newItem.bind(this, countProvider, i + windowStart);
            }

            // The same widget stays selected but now shows a different entry, so its focus state
            // is set again.
            prevItem.onFocusChanged(false, true);
            prevItem.onFocusChanged(true, false);
            invalidate();

        } else if ((windowStart + selectedIndex) == (countProvider.getRowCount(this) - 1)) {

            // At the last entry, wrapAround returns to the first entry. Otherwise the selection
            // stays where it is.
            int elementCount = items.size();

            SizedItem prevItem = (SizedItem) items.elementAt(selectedIndex);

            if (wrapAround == true) {
                selectedIndex = 0;
                windowStart = 0;
            }

            if (!scrollbar.isHidden()) {

                for (int i = 0; i < elementCount; i++) {
                    SizedItem listItem = (SizedItem) items.elementAt(i);

                    listItem.bind(this, countProvider, i + windowStart);
                }
            }

            SizedItem newItem = (SizedItem) items.elementAt(selectedIndex);

            prevItem.onFocusChanged(false, false);
            newItem.onFocusChanged(true, false);
            invalidate();
        }

        // The listener is told of the selected item even when nothing moved.
        this.notifyListener();
    }

    /**
     * Scrolls to the preceding item.
     */
    public void focusPrevious() {

        // Mirrors focusNext: move up within the rows, slide the window up by one entry, or handle
        // the first entry.
        if (selectedIndex > 0) {

            SizedItem prevItem = null;
            SizedItem newItem = null;

            // A selection beyond the current rows moves to the first row without unfocusing an old
            // item.
            if (selectedIndex >= items.size()) {

                selectedIndex = 0;

            } else {

                prevItem = (SizedItem) items.elementAt(selectedIndex);
                selectedIndex--;
            }

            newItem = (SizedItem) items.elementAt(selectedIndex);

            if (prevItem != null) {
                prevItem.onFocusChanged(false, false);
            }

            newItem.onFocusChanged(true, false);

        } else if ((windowStart + selectedIndex) > 0) {

            // Sliding up keeps the selection on the first row and binds each row to the entry one
            // earlier.
            int elementCount = items.size();

            SizedItem prevItem = (SizedItem) items.elementAt(selectedIndex);
            SizedItem newItem;

            windowStart--;

            for (int i = 0; i < elementCount; i++) {
                newItem = (SizedItem) items.elementAt(i);
                newItem.bind(this, countProvider, i + windowStart);
            }

            prevItem.onFocusChanged(false, true);
            prevItem.onFocusChanged(true, false);
            invalidate();

        } else if ((selectedIndex == 0) && (items.size() > 0)) {

            int elementCount = items.size();

            SizedItem prevItem = (SizedItem) items.elementAt(selectedIndex);

            // Wrapping shows the last window. With 20 entries and 6 rows, windowStart becomes 14
            // and the last row shows entry 19.
            if (wrapAround == true) {
                windowStart = countProvider.getRowCount(this) - elementCount;
                selectedIndex = elementCount - 1;
            }

            if (!scrollbar.isHidden()) {

                for (int i = 0; i < elementCount; i++) {

                    SizedItem listItem = (SizedItem) items.elementAt(i);
                    listItem.bind(this, countProvider, i + windowStart);
                }
            }

            SizedItem newItem = (SizedItem) items.elementAt(selectedIndex);

            prevItem.onFocusChanged(false, false);
            newItem.onFocusChanged(true, false);
            invalidate();
        }

        this.notifyListener();
    }

    /**
     * Notifies the listener about the selected item.
     */
    private void notifyListener() {

        // The selected item widget goes to the listener's onCancel, but only while the index lies
        // within the current rows.
        if ((listener != null) && (items != null)) {

            if ((0 <= selectedIndex) && (selectedIndex < items.size())) {
                listener.onCancel((Widget) items.elementAt(selectedIndex));
            }
        }
    }

    /**
     * Binds the items to their entries and updates their focus state.
     */
    private void layoutItems() {

        if (items != null) {

            // Row i shows entry windowStart + i, and only the selected row is focused.
            for (int i = 0; i < items.size(); i++) {
                SizedItem item = (SizedItem) items.elementAt(i);

                item.bind(this, countProvider, i + windowStart);

                if (i == selectedIndex) {
                    item.onFocusChanged(true, true);
                } else {
                    item.onFocusChanged(false, true);
                }
            }

            updateScrollbar();
        }
    }

    /**
     * Sets the index to the given value.
     *
     * @param newIndex new index
     */
    public void setSelectedIndex(int newIndex) {
        // With 20 entries and 6 rows: index 3 gives window 0, row 3; index 10 gives window 10, row
        // 0; index 16 gives window 14, row 2. Needs items and a count provider to be set.
        int count = countProvider.getRowCount(this);
        int elementCount = items.size();

        if (newIndex < elementCount) {
            windowStart = 0;
            selectedIndex = newIndex;
        } else if (newIndex < (count - elementCount)) {
            windowStart = newIndex;
            selectedIndex = 0;
        } else {
            windowStart = count - elementCount;
            selectedIndex = newIndex - windowStart;
        }

        layoutItems();
        this.notifyListener();
    }

    /**
     * Forwards to the current child items.
     *
     * @param event the event that occurred
     */
    public synchronized void onEvent(EventDispatcher event) {

        if (items != null) {

            // Every row receives the event, whichever entry it shows.
            for (int i = 0; i < items.size(); i++) {
                SizedItem item = (SizedItem) items.elementAt(i);

                item.onEvent(event);
            }
        }
    }

    /**
     * Sets the shown state to the given value.
     *
     * @param newState new shown state
     */
    public void setShown(boolean newState) {

        super.setShown(newState);

        // Items get the state only if propagateToItems was set in the constructor.
        if (propagateToItems) {

            if (items != null) {

                for (int i = 0; i < items.size(); i++) {
                    ((SizedItem) items.elementAt(i)).setShown(newState);
                }
            }
        }
    }

    /**
     * @param wrapAround true if last item follows first, false otherwise
     */
    public void setWrapAround(boolean wrapAround) {
        this.wrapAround = wrapAround;
    }

    /**
     * @param showScrollbar true if the scrollbar is painted, false otherwise
     */
    public void setScrollbarVisible(boolean showScrollbar) {
        this.showScrollbar = showScrollbar;
    }

    /**
     * Returns the number of items in the list.
     *
     * @return the number of items in the list
     */
    public int getItemCount() {

        // Counts created rows, not the entries reported by the count provider.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Clears all children.
     */
    public void clearItems() {

        // Afterwards getItemCount returns 0 until the next rebuild.
        if (items != null) {
            items.removeAllElements();
            items = null;
        }
    }

    /**
     * Sets the item gap.
     *
     * @param newGap the new item gap
     */
    public void setItemGap(int newGap) {
        itemGap = newGap;
    }
}
