/*
 * Stand-in for the device's video player (JSR-135 Player for an http:// stream), which
 * MicroEmulator lacks. It opens the stream URL, reads the stream while started, moves through the
 * Player states, tells its listeners, and offers a VideoControl and a VolumeControl. It decodes
 * nothing: the video area stays as the client paints it.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

/**
 * A player of one http:// stream URL.
 */
class StreamPlayer implements Player {

    private final String locator;
    private final Vector listeners = new Vector();
    private final Video video = new Video();
    private final Volume volume = new Volume();
    private int state = UNREALIZED;
    private HttpURLConnection connection;
    private InputStream stream;
    private String contentType;
    private Thread reader;
    /** Media time in microseconds at the last stop, and the clock when the last start began. */
    private long playedMicros;
    private long startedAt;

    StreamPlayer(String locator) {
        this.locator = locator;
    }

    /** Opens the stream: the server must answer 200. */
    public void realize() throws MediaException {
        synchronized (this) {
            checkNotClosed();
            if (state != UNREALIZED) {
                return;
            }
        }
        connect();
        synchronized (this) {
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }
    }

    /** Waits for the first bytes of the stream (opening it again after deallocate). */
    public void prefetch() throws MediaException {
        realize();
        InputStream in;
        synchronized (this) {
            checkNotClosed();
            if (state != REALIZED) {
                return;
            }
            in = stream;
        }
        if (in == null) {
            connect();
            synchronized (this) {
                in = stream;
            }
        }
        try {
            if (in == null || in.read() < 0) {
                throw new MediaException("Empty stream " + locator);
            }
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
        synchronized (this) {
            checkNotClosed();
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }
    }

    /** Plays: a thread reads the stream until stop, close or its end. */
    public void start() throws MediaException {
        prefetch();
        long now;
        synchronized (this) {
            checkNotClosed();
            if (state != PREFETCHED) {
                return;
            }
            state = STARTED;
            startedAt = System.currentTimeMillis();
            reader = new Thread() {
                public void run() {
                    read(this);
                }
            };
            reader.start();
            now = getMediaTime();
        }
        post(PlayerListener.STARTED, new Long(now));
    }

    public void stop() throws MediaException {
        long now;
        synchronized (this) {
            checkNotClosed();
            if (state != STARTED) {
                return;
            }
            pause();
            now = playedMicros;
        }
        post(PlayerListener.STOPPED, new Long(now));
    }

    /** Gives the stream back: a later prefetch opens it again. */
    public void deallocate() {
        boolean stopped;
        long now;
        synchronized (this) {
            checkNotClosed();
            stopped = state == STARTED;
            if (stopped) {
                pause();
            }
            now = playedMicros;
            if (state == PREFETCHED) {
                state = REALIZED;
            }
            disconnect();
        }
        if (stopped) {
            post(PlayerListener.STOPPED, new Long(now));
        }
    }

    public void close() {
        synchronized (this) {
            if (state == CLOSED) {
                return;
            }
            if (state == STARTED) {
                pause();
            }
            state = CLOSED;
            disconnect();
        }
        post(PlayerListener.CLOSED, null);
    }

    /** A live stream cannot be positioned. */
    public long setMediaTime(long now) throws MediaException {
        checkRealized();
        throw new MediaException("A live stream cannot be positioned");
    }

    public synchronized long getMediaTime() {
        if (state == UNREALIZED || state == CLOSED) {
            return TIME_UNKNOWN;
        }
        if (state == STARTED) {
            return playedMicros + (System.currentTimeMillis() - startedAt) * 1000;
        }
        return playedMicros;
    }

    public synchronized int getState() {
        return state;
    }

    /** A live stream has no end. */
    public long getDuration() {
        checkNotClosed();
        return TIME_UNKNOWN;
    }

    public synchronized String getContentType() {
        checkRealized();
        return contentType;
    }

    public void setLoopCount(int count) {
        checkNotClosed();
        if (count == 0) {
            throw new IllegalArgumentException("count is 0");
        }
    }

    public void addPlayerListener(PlayerListener listener) {
        checkNotClosed();
        if (listener != null) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        checkNotClosed();
        listeners.removeElement(listener);
    }

    public Control[] getControls() {
        checkRealized();
        return new Control[] {video, volume};
    }

    /** "VideoControl" and "VolumeControl", by short or full name. */
    public Control getControl(String type) {
        checkRealized();
        if (type.equals("VideoControl") || type.equals("javax.microedition.media.control.VideoControl")) {
            return video;
        }
        if (type.equals("VolumeControl") || type.equals("javax.microedition.media.control.VolumeControl")) {
            return volume;
        }
        return null;
    }

    /**
     * Opens the URL, holding no lock while it connects; a player closed meanwhile drops the
     * connection.
     */
    private void connect() throws MediaException {
        HttpURLConnection opened = null;
        InputStream in;
        try {
            opened = (HttpURLConnection) new URL(locator).openConnection();
            opened.setConnectTimeout(10000);
            opened.setReadTimeout(10000);
            int code = opened.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new MediaException("HTTP " + code + " for " + locator);
            }
            in = opened.getInputStream();
        } catch (IOException e) {
            if (opened != null) {
                opened.disconnect();
            }
            throw new MediaException(e.toString());
        } catch (MediaException e) {
            opened.disconnect();
            throw e;
        }
        synchronized (this) {
            if (state != CLOSED && stream == null) {
                connection = opened;
                stream = in;
                contentType = opened.getContentType();
                return;
            }
        }
        opened.disconnect();
    }

    private void disconnect() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }
        if (connection != null) {
            connection.disconnect();
        }
        stream = null;
        connection = null;
    }

    /** Leaves STARTED for PREFETCHED; the reader thread sees it and ends. */
    private void pause() {
        playedMicros += (System.currentTimeMillis() - startedAt) * 1000;
        state = PREFETCHED;
        reader = null;
    }

    private void read(Thread self) {
        byte[] buffer = new byte[4096];
        String event = null;
        Object data = null;
        while (event == null) {
            InputStream in;
            synchronized (this) {
                if (reader != self) {
                    return;
                }
                in = stream;
            }
            try {
                if (in == null || in.read(buffer) < 0) {
                    event = PlayerListener.END_OF_MEDIA;
                }
            } catch (IOException e) {
                event = PlayerListener.ERROR;
                data = e.toString();
            }
        }
        synchronized (this) {
            if (reader != self) {
                return;
            }
            pause();
            if (event == PlayerListener.END_OF_MEDIA) {
                data = new Long(playedMicros);
            }
        }
        post(event, data);
    }

    /** Tells the listeners, holding no lock. */
    private void post(String event, Object data) {
        Object[] copy;
        synchronized (listeners) {
            copy = new Object[listeners.size()];
            listeners.copyInto(copy);
        }
        for (int i = 0; i < copy.length; i++) {
            ((PlayerListener) copy[i]).playerUpdate(this, event, data);
        }
    }

    private synchronized void checkNotClosed() {
        if (state == CLOSED) {
            throw new IllegalStateException("Player is closed");
        }
    }

    private synchronized void checkRealized() {
        checkNotClosed();
        if (state == UNREALIZED) {
            throw new IllegalStateException("Player is not realized");
        }
    }

    /** The video placement; there is no picture to show. */
    private class Video implements VideoControl {
        private int mode = -1;
        private Object display;
        private int x;
        private int y;
        private int width;
        private int height;
        private boolean visible;

        public synchronized Object initDisplayMode(int mode, Object arg) {
            if (this.mode != -1) {
                throw new IllegalStateException("Display mode already set");
            }
            if (mode == USE_DIRECT_VIDEO) {
                if (!(arg instanceof Canvas)) {
                    throw new IllegalArgumentException("USE_DIRECT_VIDEO needs a Canvas");
                }
            } else if (mode != USE_GUI_PRIMITIVE) {
                throw new IllegalArgumentException("Unsupported display mode " + mode);
            }
            this.mode = mode;
            this.display = arg;
            return null;
        }

        public synchronized void setDisplayLocation(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public synchronized void setDisplaySize(int width, int height) throws MediaException {
            if (width < 1 || height < 1) {
                throw new IllegalArgumentException("Display size " + width + "x" + height);
            }
            this.width = width;
            this.height = height;
        }

        public synchronized void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    /** The volume, 0 to 100, and the mute flag. */
    private class Volume implements VolumeControl {
        private int level = 100;
        private boolean muted;

        public void setMute(boolean mute) {
            boolean changed;
            synchronized (this) {
                changed = muted != mute;
                muted = mute;
            }
            if (changed) {
                post(PlayerListener.VOLUME_CHANGED, this);
            }
        }

        public synchronized boolean isMuted() {
            return muted;
        }

        public int setLevel(int level) {
            int set = Math.max(0, Math.min(100, level));
            boolean changed;
            synchronized (this) {
                changed = this.level != set;
                this.level = set;
            }
            if (changed) {
                post(PlayerListener.VOLUME_CHANGED, this);
            }
            return set;
        }

        public synchronized int getLevel() {
            return level;
        }
    }
}
