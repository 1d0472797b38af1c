package unnamed;

import java.util.Vector;

/**
 * The player (TV) screen. PlayerScreenBuilder gives it the black root with the video area; below
 * the video the EPG area shows the programmes of the channel playing, one at a time from the one
 * on now (up and down step through them), and a bar shows the logo and title of the channel. Fire
 * switches to full-screen video, the left soft key opens the options (volume, video on/off, the
 * help link, close) and the right soft key goes back.
 */
public class PlayerScreen extends ViewController implements ActionHandler, Locator {
    private Widget infoBar;
    private TextLabel title;
    private ImageSprite logo;
    private Widget epgArea;
    private ItemList guide;
    private ImageSprite arrowUp;
    private ImageSprite arrowDown;
    /** The programmes of the active channel, as EpgStore keeps them. */
    private Vector programs = new Vector();

    /**
     * Not kept alive, so the video is placed while this screen is on top.
     */
    public PlayerScreen(AppController host) {
        super(false);
    }

    /**
     * Builds the soft keys, the TV header and the channel bar, and follows channel changes. Runs
     * after PlayerScreenBuilder has set the top page.
     */
    public void initialize() {
        SoftKeyBar bar = SoftKeyBar.createDefault();
        bar.setLeftItemTextId(1, new WidgetListener() {
            public void onAction(Widget w) {
                setActions(buildActions());
                showActions();
            }
        });
        bar.setRightItemTextId(3, new WidgetListener() {
            public void onAction(Widget w) {
                reset();
                deactivate();
            }
        });
        setMidPage(bar);
        setBottomPage(ImageButton.createSecondary(false));

        infoBar = new PlainPanel();
        infoBar.setBounds(new Rect(LayoutConstants.bottomBarRect));
        title = new TextLabel();
        title.setBounds(new Rect(LayoutConstants.titleRect));
        title.setFont(Fonts.boldSmallFont);
        title.setDefaultColor(0xffffffff);
        infoBar.addChild(title);
        getTopPage().addChild(infoBar);

        epgArea = new PlainPanel();
        epgArea.setBounds(new Rect(LayoutConstants.lowerRect.x, LayoutConstants.bottomBarRect.y - LayoutConstants.lowerRect.height,
                LayoutConstants.lowerRect.width, LayoutConstants.lowerRect.height));
        epgArea.setBackgroundImage(ImageRegistry.getEpgFrame());
        epgArea.setFilled(true);
        guide = new ItemList(0, 0, true, false, false, false);
        guide.setBounds(new Rect((LayoutConstants.lowerRect.width - LayoutConstants.itemSize.width) / 2, 0,
                LayoutConstants.itemSize.width, LayoutConstants.lowerRect.height));
        guide.setItemClass(ProgramRowView.class);
        guide.setCountProvider(this);
        epgArea.addChild(guide);
        arrowUp = new ImageSprite(new Rect(LayoutConstants.arrowRect), ImageRegistry.getEpgArrowUp());
        epgArea.addChild(arrowUp);
        arrowDown = new ImageSprite(new Rect(LayoutConstants.arrowRectLower), ImageRegistry.getEpgArrowDown());
        epgArea.addChild(arrowDown);
        getTopPage().addChild(epgArea);

        ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().addChangeListener(this);
        ServiceRegistry.getInstance().getSession().getEpgStore().addListener(this);
        refresh();
    }

    /**
     * A channel change has set the new active channel, or a new guide has arrived.
     */
    public void onEvent(EventDispatcher event) {
        refresh();
    }

    /**
     * Shows the logo, title and programmes of the active channel, or nothing when none is active.
     */
    public void refresh() {
        ListItem item = ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().getActiveItem();
        title.setText(item != null ? item.getTitle() : "");
        if (logo != null) {
            infoBar.removeChild(logo);
            logo = null;
        }
        if (item != null) {
            logo = ImageSprite.createForItem(new Rect(LayoutConstants.iconRect), item, false);
            infoBar.addChild(logo);
        }
        infoBar.invalidate();

        programs = item != null ? ServiceRegistry.getInstance().getSession().getEpgStore().getPrograms(item.getId()) : new Vector();
        guide.rebuildItems();
        // The first programme that has not ended by server time, or the last one.
        long now = MiscUtil.serverTimeMillis();
        int index = 0;
        while (index < programs.size() - 1 && ((long[]) ((Object[]) programs.elementAt(index))[4])[1] <= now) {
            index++;
        }
        guide.setSelectedIndex(index);
        showArrows();
    }

    /**
     * The arrows show the ways there are programmes to step to.
     */
    private void showArrows() {
        int index = guide.getSelectedIndex();
        arrowUp.setVisible(index > 0);
        arrowDown.setVisible(index < programs.size() - 1);
        epgArea.invalidate();
    }

    public int getRowCount(ItemList list) {
        return programs.size();
    }

    /**
     * Columns of a programme row (ProgramRowView): 0 description, 1 genre, 2 name, 5 the
     * long[]{start, stop}.
     */
    public Object lookup(ItemList list, int column, int row) {
        Object[] program = (Object[]) programs.elementAt(row);
        switch (column) {
            case 0:
                return program[2];
            case 1:
                return program[3];
            case 2:
                return program[1];
            case 5:
                return program[4];
            default:
                return null;
        }
    }

    /**
     * The stream URL of the channel being played (null clears it). The channel player plays it; the
     * screen keeps nothing of it.
     */
    public void setSourceUrl(String url) {
    }

    /**
     * Keys go to the pages first; a fire key none of them takes opens the full-screen video.
     */
    public boolean handleKey(KeyEvent e) {
        if (super.handleKey(e)) {
            showArrows();
            return true;
        }
        if (e.getType() == 1 && e.getCode() == -5) {
            Screens.open();
            Screens.restore();
            return true;
        }
        return false;
    }

    private MenuItem[] buildActions() {
        Vector list = new Vector();
        list.addElement(MenuItem.sliderItem);
        list.addElement(MenuItem.toggleItem);
        String help = ServiceRegistry.getInstance().getSession().getSettings().getTvScreenHelpUrl();
        if (help != null) {
            list.addElement(MenuItem.createLinkItem(help));
        }
        list.addElement(MenuItem.createCloseItem());
        MenuItem[] items = new MenuItem[list.size()];
        list.copyInto(items);
        return items;
    }
}
