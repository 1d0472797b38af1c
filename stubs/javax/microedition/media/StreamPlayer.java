/*
 * Stand-in for the device's video player (JSR-135 Player for an http:// stream), which
 * MicroEmulator lacks. It opens the stream URL, reads the stream while started, moves through the
 * Player states, tells its listeners, and offers a VideoControl and a VolumeControl. It decodes
 * nothing: the video area stays as the client paints it.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

/**
 * A player of one http:// stream URL, with the members the client calls: realize, prefetch,
 * start, close, getState, getMediaTime, addPlayerListener and getControl.
 */
class StreamPlayer implements Player {

    private final String locator;
    private final Vector listeners = new Vector();
    private final Video video = new Video();
    private final Volume volume = new Volume();
    private int state = UNREALIZED;
    private InputStream stream;
    /** The clock when playback started, and when it stopped. */
    private long startedAt;
    private long stoppedAt;

    StreamPlayer(String locator) {
        this.locator = locator;
    }

    /**
     * Opens the stream, holding no lock while it connects; a player closed meanwhile drops the
     * connection.
     */
    public void realize() throws MediaException {
        InputStream in;
        try {
            in = new URL(locator).openStream();
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
        synchronized (this) {
            if (state == UNREALIZED) {
                stream = in;
                state = REALIZED;
                return;
            }
        }
        shut(in);
    }

    /** Waits for the first bytes of the stream. */
    public void prefetch() throws MediaException {
        InputStream in;
        synchronized (this) {
            checkNotClosed();
            in = stream;
        }
        try {
            in.read();
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
        synchronized (this) {
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }
    }

    /** Plays: a thread reads the stream until close or its end. */
    public void start() {
        synchronized (this) {
            checkNotClosed();
            state = STARTED;
            startedAt = System.currentTimeMillis();
            final InputStream in = stream;
            new Thread() {
                public void run() {
                    read(in);
                }
            }.start();
        }
        post(PlayerListener.STARTED, new Long(0));
    }

    public void close() {
        synchronized (this) {
            if (state == CLOSED) {
                return;
            }
            state = CLOSED;
        }
        shut(stream);
        post(PlayerListener.CLOSED, null);
    }

    /** Microseconds played: up to now while started, else up to the stop. */
    public synchronized long getMediaTime() {
        if (state == CLOSED) {
            return TIME_UNKNOWN;
        }
        return ((state == STARTED ? System.currentTimeMillis() : stoppedAt) - startedAt) * 1000;
    }

    public synchronized int getState() {
        return state;
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public Control getControl(String type) {
        checkNotClosed();
        if (type.equals("VideoControl")) {
            return video;
        }
        if (type.equals("VolumeControl")) {
            return volume;
        }
        return null;
    }

    /** Reads until the stream ends or fails, then stops and tells why, unless closed meanwhile. */
    private void read(InputStream in) {
        String error = null;
        try {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) >= 0) {
            }
        } catch (IOException e) {
            error = e.toString();
        }
        synchronized (this) {
            if (state != STARTED) {
                return;
            }
            state = PREFETCHED;
            stoppedAt = System.currentTimeMillis();
        }
        if (error != null) {
            post(PlayerListener.ERROR, error);
        } else {
            post(PlayerListener.END_OF_MEDIA, new Long(getMediaTime()));
        }
    }

    /** Closes the stream, which ends a read blocked on it. */
    private static void shut(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
        }
    }

    /** Tells the listeners, holding no lock. */
    private void post(String event, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
        }
    }

    private synchronized void checkNotClosed() {
        if (state == CLOSED) {
            throw new IllegalStateException("Player is closed");
        }
    }

    // The members of Player the client never calls.

    public void stop() {
        throw notUsed();
    }

    public void deallocate() {
        throw notUsed();
    }

    public long setMediaTime(long now) {
        throw notUsed();
    }

    public long getDuration() {
        throw notUsed();
    }

    public String getContentType() {
        throw notUsed();
    }

    public void setLoopCount(int count) {
        throw notUsed();
    }

    public void removePlayerListener(PlayerListener listener) {
        throw notUsed();
    }

    public Control[] getControls() {
        throw notUsed();
    }

    private static RuntimeException notUsed() {
        return new IllegalStateException("The stand-in player offers only what the client calls");
    }

    /** The video placement; there is no picture to place. */
    private static class Video implements VideoControl {
        public Object initDisplayMode(int mode, Object arg) {
            return null;
        }

        public void setDisplayLocation(int x, int y) {
        }

        public void setDisplaySize(int width, int height) {
        }

        public void setVisible(boolean visible) {
        }
    }

    /** The volume, 0 to 100; there is no sound to set it on. */
    private static class Volume implements VolumeControl {
        public int setLevel(int level) {
            return Math.max(0, Math.min(100, level));
        }

        public void setMute(boolean mute) {
            throw notUsed();
        }

        public boolean isMuted() {
            throw notUsed();
        }

        public int getLevel() {
            throw notUsed();
        }
    }
}
