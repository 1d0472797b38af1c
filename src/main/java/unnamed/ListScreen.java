package unnamed;

import java.util.Vector;

/**
 * The player (TV) screen. MainScreenBuilder gives it the black root with the video area; below
 * the video a bar shows the logo and title of the channel playing. Fire switches to full-screen
 * video, the left soft key opens the options (volume, video on/off, the help link, close)
 * and the right soft key goes back.
 */
public class ListScreen extends ViewController implements ActionHandler {
    private Widget infoBar;
    private TextLabel title;
    private ImageSprite logo;

    /**
     * Not kept alive, so the video is placed while this screen is on top.
     */
    public ListScreen(AppController host) {
        super(false);
    }

    /**
     * Builds the soft keys, the TV header and the channel bar, and follows channel changes. Runs
     * after MainScreenBuilder has set the top page.
     */
    public void initialize() {
        SoftKeyBar bar = SoftKeyBar.createDefault();
        bar.setLeftItemIcon(1, new ActionHandler2() {
            public void onAction(Widget w) {
                setActions(buildActions());
                runActions();
            }
        });
        bar.setRightItemIcon(3, new ActionHandler2() {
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

        ServiceRegistry.getInstance().getSession().getSettings().getChannelStore().addChangeListener(this);
    }

    /**
     * A channel change has set the new active channel.
     */
    public void onEvent(EventDispatcher event) {
        refresh();
    }

    /**
     * Shows the logo and title of the active channel, or nothing when none is active.
     */
    public void refresh() {
        ListItem item = ServiceRegistry.getInstance().getSession().getSettings().getChannelStore().getActiveItem();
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
    }

    /**
     * The stream URL of the channel being played (null clears it). The navigator plays it; the
     * screen keeps nothing of it.
     */
    public void setSourceUrl(String url) {
    }

    /**
     * Keys go to the pages first; a fire key none of them takes opens the full-screen video.
     */
    public boolean handleKey(KeyEvent e) {
        if (super.handleKey(e)) {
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
        String help = ServiceRegistry.getInstance().getSession().getSettings().getRecordingsUrl();
        if (help != null) {
            list.addElement(MenuItem.createLinkItem(help));
        }
        list.addElement(MenuItem.createCloseItem());
        MenuItem[] items = new MenuItem[list.size()];
        list.copyInto(items);
        return items;
    }
}
