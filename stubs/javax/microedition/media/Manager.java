/*
 * Stand-in for the device's javax.microedition.media.Manager (MicroEmulator's own returns null for
 * every locator, so no channel could play): createPlayer(String) gives a StreamPlayer for an
 * http:// stream URL. The stubs jar stands before the MicroEmulator jars on the run class path, and
 * the MIDlet's class loader takes javax.* classes from that path, so the MIDlet gets this class.
 */
package javax.microedition.media;

/**
 * Creates players: the client asks only for players of stream URLs.
 */
public final class Manager {

    /** A player for the http:// stream at locator. */
    public static Player createPlayer(String locator) {
        return new StreamPlayer(locator);
    }
}
