/*
 * Lays out a list of panels as a scrolling grid of cells and moves a single selection through it
 * with the arrow keys. Subclasses supply the panels in loadItems and the menu entries in
 * createCommands. reload refreshes the items, then the scroll bar, then the visible window. The
 * selected index is held in an observable value that the view listens to, so a change to it
 * updates the highlighting and scrolls the window. Only the panels from firstIndex onward are
 * attached as children and positioned, up to one row more than fits. configure must set the layout
 * fields before recalculate runs.
 */
package unnamed;

import java.util.Vector;

public abstract class PagedView extends Widget implements ActionHandler
{
    private static boolean wrapAround = false;
    
    public Vector items = new Vector();
    
    private Vector visibleItems = null;
    
    /**
     * Columns times (rows + 1), which is one row more than computeRows reports.
     */
    private int visibleCount = 0;
    
    private int rowCount = 0;
    
    /**
     * Index of the top-left attached panel. The code below keeps it on a row boundary, a multiple
     * of columnCount.
     */
    public int firstIndex = 0;
    
    public TextLabel overlay = null;
    
    public final ObservableValue selector;
    
    private int columnCount;
    
    private int totalRows;
    
    public AppController context;
    
    public ScrollBar scrollBar = null;
    
    public int gap = 0;
    
    private Rect gridBounds;
    
    private int rowGap;
    
    private Size cellSize;
    
    private int cellPad;
    
    public PagedView(int selectedIndex, AppController context)
    {
        this.context = context;
        
        this.selector = new ObservableValue(selectedIndex);
        this.selector.addListener(this);
        
        setBounds(new Rect(LayoutConstants.gridScreenRect));
        setBackgroundImage(ImageRegistry.getMainBackground());
        setFocusable(false);
        setFilled(true);
    }
    
    public synchronized void configure(Rect layout, int rowGap, Size cellSize, int cellPad)
    {
        setGridBounds(layout);
        setRowGap(rowGap);
        setCellSize(cellSize);
        setCellPad(cellPad);
    }
    
    public synchronized void setGridBounds(Rect gridBounds)
    {
        this.gridBounds = gridBounds;
    }
    
    public synchronized void setRowGap(int rowGap)
    {
        this.rowGap = rowGap;
    }
    
    public synchronized void setCellSize(Size cellSize)
    {
        this.cellSize = cellSize;
    }
    
    public synchronized void setCellPad(int cellPad)
    {
        this.cellPad = cellPad;
    }
    
    public synchronized void recalculate()
    {
        // Order matters here. The scroll bar must exist before reload positions it, and the counts
        // must be known before layoutVisibleItems runs. A 230-wide grid with 60-wide cells and a
        // pad of 9 gives 230 / 69 = 3 columns.
        prepare();
        createScrollBar();
        
        columnCount = gridBounds.width / (cellSize.width + cellPad);
        rowCount = computeRows(cellSize.height, cellPad, rowGap, gridBounds.height);
        visibleCount = columnCount * (rowCount + 1);
        reload();
        
        invalidate();
    }
    
    public synchronized void prepare()
    {
    }
    
    public synchronized void createScrollBar()
    {
        scrollBar = new ScrollBar(false);
        addChild(scrollBar);
    }
    
    private int computeRows(int cellHeight, int cellPad, int rowGap, int available)
    {
        int rows = 0;
        int used = 0;
        // Adds rows until the used height reaches the available height, so a row that only partly
        // fits still counts. With cell height 50, pad 9, row gap 5 and 130 available, the totals
        // run 59, 123, 187, which gives 3 rows. Zero or negative space gives 0 rows.
        while(used < available)
        {
            int step = cellHeight + cellPad;
            if (rows > 0)
            {
                step += rowGap;
            }
            used += step;
            rows++;
        }
        return rows;
    }
    
    public synchronized void paint(GraphicsContext graphics, Rect rect)
    {
        super.paint(graphics, rect);
    }
    
    public synchronized void reload()
    {
        pauseIfMenuTop(true);
        try
        {
            loadItems();
            updateScrollBar();
            onLayoutChanged();
        }
        finally
        {
            pauseIfMenuTop(false);
        }
        
        if(ServiceRegistry.getInstance().getAppController().getPlayerScreen() != null && ServiceRegistry.getInstance().getAppController().getPlayerScreen().isCurrent())
        {
            setShown(false);
        }
        
        // No repaint while the full-screen video is shown.
        if(!Screens.isActive())
        {
            invalidate();
        }
    }
    
    private synchronized void updateScrollBar()
    {
        if(items != null)
        {
            // Rounds up: 9 items in 3 columns give 8 / 3 + 1 = 3 rows, and 10 items give 4. An
            // empty list still gives 1, because -1 / 3 is 0 in Java.
            totalRows = (items.size() - 1) / columnCount + 1;
            if(totalRows > rowCount)
            {
                if(wrapAround)
                {
                    scrollBar.setTotal(totalRows + (rowCount - (totalRows % rowCount)));
                    scrollBar.setCurrent(rowCount);
                }
                else
                {
                    scrollBar.setTotal(totalRows);
                    scrollBar.setCurrent(rowCount);
                }
            }
            else
            {
                scrollBar.setTotal(-1);
                scrollBar.setCurrent(-1);
            }
            
            // A selection that is now past the end, for example after the list shrank, is reset to
            // the first item.
            if(selector.getValue() >= items.size())
            {
                selector.setValue(0);
            }
            layoutVisibleItems();
        }
    }
    
    public abstract void loadItems();
    
    private synchronized void layoutVisibleItems()
    {
        if(visibleItems != null)
        {
            for(int i = 0; i < visibleItems.size(); i++)
            {
                removeChild((ChannelPanel)visibleItems.elementAt(i));
            }
        }
        
        visibleItems = new Vector();
        for(int i = 0; i < visibleCount && firstIndex + i < items.size(); i++)
        {
            visibleItems.addElement(items.elementAt(firstIndex + i));
        }
        
        for(int i = 0; i < visibleItems.size(); i++)
        {
            int col = i % columnCount;
            int row = i / columnCount;
            ((ChannelPanel)visibleItems.elementAt(i)).setBounds(new Rect(gridBounds.x + gap + col * cellSize.width + (col + 1) * cellPad, gridBounds.y + row * cellSize.height + (row + 1) * cellPad + row * rowGap, cellSize.width, cellSize.height));
            addChild((ChannelPanel)visibleItems.elementAt(i));
        }
        
        scrollBar.setPosition(firstIndex / columnCount);
    }
    
    public abstract void onLayoutChanged();
    
    public abstract MenuItem[] createCommands();
    
    public synchronized void ensureSelectionVisible()
    {
        pauseIfMenuTop(true);
        try
        {
            if(wrapAround)
            {
                if(selector.getValue() < firstIndex || selector.getValue() > firstIndex + (columnCount * rowCount - 1))
                {
                    int pageSize = columnCount * rowCount;
                    int selectedPosition = selector.getValue() + 1;
                    firstIndex = (selectedPosition / pageSize + (selectedPosition % pageSize > 0 ? 1 : 0) - 1) * pageSize;
                    layoutVisibleItems();
                }
            }
            else
            {
                if(selector.getValue() < firstIndex)
                {
                    firstIndex = selector.getValue() / columnCount * columnCount;
                    clampFirstIndex();
                    layoutVisibleItems();
                }
                else if(selector.getValue() > firstIndex + (columnCount * rowCount - 1))
                {
                    // Moves the window so that the selection's row becomes the last of rowCount
                    // rows. With 3 columns and 2 rows, selection 10 gives (3 + 1) * 3 - 6 = 6,
                    // which shows indexes 6 to 11.
                    firstIndex = (selector.getValue() / columnCount + 1) * columnCount - columnCount * rowCount;
                    clampFirstIndex();
                    layoutVisibleItems();
                }
                // When the selector is flagged as updating, the flag is cleared and the window
                // moves down one more row.
                if(selector.isUpdating())
                {
                    selector.setUpdating(false);
                    firstIndex += columnCount;
                    clampFirstIndex();
                    layoutVisibleItems();
                }
                clampFirstIndex();
            }
        }
        finally
        {
            pauseIfMenuTop(false);
        }
    }
    
    private synchronized void clampFirstIndex()
    {
        // Moves the window back one row, at most once per call, when the items from firstIndex on
        // fit in rowCount - 1 rows and the window is below the first row. With 3 columns, 3 rows
        // and 10 items at firstIndex 6, 4 items are left, which is 6 or fewer, so firstIndex
        // becomes 3.
        if(items.size() - firstIndex <= (rowCount - 1) * columnCount && firstIndex >= columnCount)
        {
            firstIndex -= columnCount;
        }
    }
    
    public synchronized boolean handleKey(KeyEvent key)
    {
        if(key.getType() == 1 && items.size() > 0)
        {
            int index = selector.getValue();
            switch(key.getCode())
            {
            case -4:
                index++;
                // Right stays within the row and wraps to its start. With 3 columns, index 2 goes
                // to 0. With 8 items, index 7 goes to 8, which is past the end, so it becomes 6.
                if(index % columnCount == 0)
                {
                    index -= columnCount;
                }
                else if(index >= items.size())
                {
                    index = index / columnCount * columnCount;
                }
                selector.setValue(index);
                break;

            case -3:
                index--;
                // Java gives -1 for -1 % 3, so the test index < 0 is what catches moving left from
                // index 0. The row's last column is used, clamped to the last item: with 3 columns
                // and 8 items, index 6 goes to 8 and is clamped to 7.
                if(index % columnCount == columnCount - 1 || index < 0)
                {
                    index += columnCount;
                    if(index >= items.size())
                    {
                        index = items.size() - 1;
                    }
                }
                selector.setValue(index);
                break;

            case -2:
                // Moving down into a short last row where the column below is empty selects the
                // last item. With 3 columns, 8 items and 3 rows, index 5 gives 8, which is past
                // the end but below 9, so 7 is selected.
                boolean flag = index + columnCount >= items.size() && index + columnCount < columnCount * totalRows;
                if(flag)
                {
                    selector.setValue(items.size() - 1);
                    break;
                }
                int i = index + columnCount;
                if(i >= items.size())
                {
                    if(i < columnCount * totalRows)
                    {
                        i += columnCount;
                    }
                    // Past the grid, the index wraps to the same column in the top row: index 7
                    // gives 10 % 9 = 1.
                    i %= columnCount * totalRows;
                }
                selector.setValue(i);
                break;

            case -1:
                int j = index - columnCount;
                if(j < 0)
                {
                    // Up from the top row wraps to the same column in the last row, clamped to the
                    // last item: index 2 gives 8, which is clamped to 7.
                    j += columnCount * totalRows;
                    if(j >= items.size())
                    {
                        j = items.size() - 1;
                    }
                }
                selector.setValue(j);
                break;

            default:
                return false;
            }
            // An arrow key returns true even if the index did not change. onEvent handles the
            // highlighting and scrolling when the selector reports a change.
            invalidate();
            return true;
        }
        return false;
    }
    
    public synchronized int findItemIndex(int id)
    {
        for(int i = 0; i < items.size(); i++)
        {
            if(((ChannelPanel)items.elementAt(i)).getChannel().getId() == id)
            {
                return i;
            }
        }
        return -1;
    }
    
    public synchronized void onEvent(EventDispatcher event)
    {
        // Acts only on this view's own selector, and only when its value actually changed. A
        // previous or new index that is out of range is skipped.
        if(event instanceof ObservableValue && event == selector && selector.getPreviousValue() != selector.getValue())
        {
            if(selector.getPreviousValue() >= 0 && selector.getPreviousValue() < items.size() && items.elementAt(selector.getPreviousValue()) != null)
            {
                ((ChannelPanel)items.elementAt(selector.getPreviousValue())).setHighlighted(false, false);
            }
            if(selector.getValue() >= 0 && selector.getValue() < items.size() && items.elementAt(selector.getValue()) != null)
            {
                ((ChannelPanel)items.elementAt(selector.getValue())).setHighlighted(true, false);
            }
            ensureSelectionVisible();
            onLayoutChanged();
            invalidate();
        }
    }
    
    public synchronized MenuItem[] commands()
    {
        return createCommands();
    }
    
    /**
     * Pausing happens only when a ChannelListScreen is the top window, but the unpause always runs.
     * Callers pair the two in try/finally.
     */
    private synchronized void pauseIfMenuTop(boolean busy)
    {
        if(!busy)
        {
            WindowManager.getInstance().setPaused(busy);
        }
        else if(busy && WindowManager.getInstance().getTopWindow() instanceof ChannelListScreen)
        {
            WindowManager.getInstance().setPaused(busy);
        }
    }
    
}
