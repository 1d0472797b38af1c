package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * Plays channels: it opens the stream URL of the item the content navigator
 * changes to in an MMAPI Player, shows the video in the display rect through the player's
 * VideoControl, and tells its callbacks when playback starts, stops or changes.
 */
public class ChannelPlayer implements ActionHandler, PlayerListener {

    /** The callbacks added with addCallback. */
    protected Vector observers = new Vector();

    private static int lastRequestId = 0;

    private MIDlet midlet = null;
    private Player player = null;
    private ListItem item = null;
    private String url = null;
    private int requestId = -1;
    private Rect displayRect = null;
    private boolean active = false;
    private boolean busy = false;
    private boolean videoVisible = true;
    private int level = 50;

    /**
     * Draws the id of one channel change, so openItem and onStateChange can tell whether they
     * belong to the same change.
     */
    public static synchronized int nextRequestId() {
        return ++lastRequestId;
    }

    /**
     * Called once the client has started: the player leaves the idle state and follows the
     * content navigator's changes from now on.
     */
    public void attach(MIDlet midlet) {
        this.midlet = midlet;
        ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().addRequestListener(this);
    }

    /**
     * The new callback is told at once whether the video shows.
     */
    public void addCallback(Callback callback) {
        observers.addElement(callback);
        callback.setVisible(videoVisible);
    }

    /**
     * A dispatcher the player listens to changed; a change without a request id draws a new
     * one.
     */
    public void onEvent(EventDispatcher source) {
        onStateChange(source, nextRequestId());
    }

    /**
     * The content navigator changed its active item for request requestId: while active, opens
     * that item unless this request opened it already or its stream is the one playing.
     */
    public void onStateChange(EventDispatcher source, int requestId) {
        if (!(source instanceof ContentNavigator) || requestId == this.requestId || !active) {
            return;
        }
        ListItem newItem = ((ContentNavigator) source).getActiveItem();
        String newUrl = streamUrl(newItem);
        if (newUrl != null && (player == null || !newUrl.equals(url))) {
            openItem(newItem, requestId);
        }
    }

    /**
     * Playback of the item has started, progressTime ms into the stream: the callbacks are
     * activated.
     */
    public void onPlaybackStarted(ListItem channel, int progressTime) {
        for (int i = 0; i < observers.size(); i++) {
            ((Callback) observers.elementAt(i)).activate();
        }
        WindowManager.getInstance().requestRepaint();
    }

    /**
     * Makes the player active and plays the item's stream on a new thread, closing what
     * played before. An item without a stream URL only becomes the current item.
     */
    public void openItem(ListItem newItem, int requestId) {
        final String newUrl = streamUrl(newItem);
        synchronized (this) {
            stop();
            this.item = newItem;
            this.url = newUrl;
            this.requestId = requestId;
            this.active = true;
            if (newUrl == null) {
                return;
            }
            busy = true;
        }
        final int id = requestId;
        new Thread() {
            public void run() {
                play(newUrl, id);
            }
        }.start();
    }

    /**
     * Creates, realizes, places and starts the player. A newer request closes this one.
     */
    private void play(String streamUrl, int id) {
        Player p = null;
        try {
            p = Manager.createPlayer(streamUrl);
            if (p == null) {
                throw new Exception("No player for " + streamUrl);
            }
            p.addPlayerListener(this);
            synchronized (this) {
                if (id != requestId) {
                    p.close();
                    return;
                }
                player = p;
            }
            p.realize();
            initVideo(p);
            p.prefetch();
            applyLevel(p);
            if (id == requestId) {
                p.start();
            }
        } catch (Exception e) {
            synchronized (this) {
                if (p != null) {
                    p.close();
                }
                if (id == requestId) {
                    player = null;
                    busy = false;
                }
            }
            WindowManager.getInstance().requestRepaint();
        }
    }

    /**
     * Puts the video on the current canvas, in the display rect.
     */
    private void initVideo(Player p) {
        VideoControl video = (VideoControl) p.getControl("VideoControl");
        if (video != null && midlet != null) {
            Displayable current = Display.getDisplay(midlet).getCurrent();
            if (current instanceof Canvas) {
                video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, current);
            }
        }
        placeVideo(p);
    }

    private void placeVideo(Player p) {
        try {
            VideoControl video = (VideoControl) p.getControl("VideoControl");
            if (video != null && displayRect != null) {
                video.setDisplayLocation(displayRect.x, displayRect.y);
                video.setDisplaySize(displayRect.width, displayRect.height);
                video.setVisible(videoVisible);
            }
        } catch (Exception e) {
        }
    }

    private void applyLevel(Player p) {
        VolumeControl volume = (VolumeControl) p.getControl("VolumeControl");
        if (volume != null) {
            volume.setLevel(level);
        }
    }

    /**
     * Player events: a start ends the busy state and is dispatched, an error or the end of the
     * stream closes the player.
     */
    public void playerUpdate(Player p, String event, Object data) {
        ListItem started = null;
        synchronized (this) {
            if (p != player) {
                return;
            }
            if (PlayerListener.STARTED.equals(event)) {
                busy = false;
                started = item;
            } else if (PlayerListener.ERROR.equals(event) || PlayerListener.END_OF_MEDIA.equals(event)) {
                stop();
            }
        }
        if (started != null) {
            onPlaybackStarted(started, (int) (p.getMediaTime() / 1000));
        }
        WindowManager.getInstance().requestRepaint();
    }

    /**
     * Halts playback; the item stays, so a later change or display refresh opens it again.
     */
    public synchronized void stop() {
        Player p = player;
        player = null;
        busy = false;
        if (p != null) {
            p.close();
        }
    }

    /**
     * Restarts the stream: the player is closed and the callbacks cleared, so the next change
     * opens the new stream.
     */
    public void clear() {
        synchronized (this) {
            stop();
            url = null;
        }
        for (int i = 0; i < observers.size(); i++) {
            ((Callback) observers.elementAt(i)).clear();
        }
    }

    /**
     * Stops playing and forgets the item; the player is no longer active.
     */
    public synchronized void reset() {
        stop();
        item = null;
        url = null;
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** True while a stream is being opened. */
    public boolean isBusy() {
        return busy;
    }

    /** True until the client has attached the player. */
    public boolean isIdle() {
        return midlet == null;
    }

    /** True while the video is on screen: the player has been realized. */
    public boolean isReady() {
        Player p = player;
        return p != null && p.getState() >= Player.REALIZED;
    }

    public boolean isPlaying() {
        Player p = player;
        return p != null && p.getState() == Player.STARTED;
    }

    public boolean isFullScreen() {
        return LayoutConstants.fullScreenRect.equals(displayRect);
    }

    public void setDisplayRect(Rect rect) {
        displayRect = new Rect(rect);
        refreshDisplay();
    }

    /**
     * Moves the video to the display rect; when the video was stopped while the player is
     * active, its item plays again there.
     */
    public void refreshDisplay() {
        Player p = null;
        ListItem current = null;
        synchronized (this) {
            if (player != null) {
                p = player;
            } else if (active && !busy && url != null) {
                current = item;
            }
        }
        if (p != null && p.getState() >= Player.REALIZED) {
            placeVideo(p);
        } else if (current != null) {
            openItem(current, nextRequestId());
        }
        WindowManager.getInstance().requestRepaint();
    }

    public Player getPlayer() {
        return player;
    }

    /** True while the video shows. */
    public boolean isVideoVisible() {
        return videoVisible;
    }

    /**
     * Shows or hides the video; the callbacks are told through setVisible.
     */
    public void setVideoVisible(boolean toggled) {
        this.videoVisible = toggled;
        VideoControl video = (VideoControl) control("VideoControl");
        if (video != null) {
            video.setVisible(toggled);
        }
        for (int i = 0; i < observers.size(); i++) {
            ((Callback) observers.elementAt(i)).setVisible(toggled);
        }
    }

    /** The volume, 0 to 100. */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        VolumeControl volume = (VolumeControl) control("VolumeControl");
        if (volume != null) {
            volume.setLevel(this.level);
        }
    }

    /** The control of the playing player, or null. */
    private Object control(String type) {
        Player p = player;
        try {
            if (p != null && p.getState() >= Player.REALIZED) {
                return p.getControl(type);
            }
        } catch (IllegalStateException e) {
        }
        return null;
    }

    /** The stream a channel plays (its stream URL); a folder plays none. */
    private static String streamUrl(ListItem item) {
        if (item instanceof Channel) {
            return ((Channel) item).getStreamUrl();
        }
        return null;
    }
}
