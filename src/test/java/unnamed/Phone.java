package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import se.melterel.tvclient.RichMediaMIDlet;

/**
 * Test helper: runs the MIDlet in a headless MicroEmulator, on a JAD whose URI-Init points at the
 * stand-in TV server, and presses the phone's keys on its canvas. One phone per test JVM.
 */
public class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** Starts the stand-in server and the MIDlet; the start screen is up when this returns. */
    public static void start() throws Exception {
        start(freePort());
    }

    /** The data file the stand-in server serves; a test may give its own copy. */
    public static String data = "stubs/tvdata.xml";

    /** Gives the server a temporary data file holding the text, which the test may write again; returns it. */
    public static File useData(String xml) throws Exception {
        File f = File.createTempFile("tvdata", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), xml.getBytes("UTF-8"));
        data = f.getPath();
        return f;
    }

    /** All the JVM printed since start, the stand-in server's log with it: the requests the client made. */
    public static final StringBuffer output = new StringBuffer();

    /** Starts the MIDlet on a JAD pointing at the given port, with or without a server there. */
    public static void start(int port) throws Exception {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                out.write(b);
                output.append((char) b);
            }
        }, true));
        tvserver.TvServer.main(new String[] {String.valueOf(port), data});
        startMidlet(port);
    }

    /** JAD lines (each ending in a newline) that startMidlet puts in the JAD in place of its own, e.g. "Time-Zone: GMT-05:00\n". */
    public static String jadExtra = "";

    /**
     * Where the MIDlet's records live: "memory" (each test JVM starts with none, whatever other
     * runs stored), or "file", under user.home, for a test that starts the MIDlet again.
     */
    public static String rms = "memory";

    public static void startMidlet(int port) throws Exception {
        String jad = new String(Files.readAllBytes(Paths.get("src/main/jad/tvclient.jad")), "UTF-8")
                .replace("${project.version}", "3.4.0").replace("${tvserver.port}", String.valueOf(port));
        for (String line : jadExtra.split("\n")) {
            if (line.indexOf(':') > 0) {
                jad = jad.replaceAll("(?m)^" + line.substring(0, line.indexOf(':') + 1) + ".*\n", "");
            }
        }
        jad += jadExtra;
        File f = File.createTempFile("tvclient", ".jad");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(jad);
        w.close();
        Headless.main(new String[] {"--appclassloader", "system", "--rms", rms, "--propertiesjad", f.getPath(),
                RichMediaMIDlet.class.getName()});
        waitFor(new Condition() {
            public boolean holds() {
                return WindowManager.getInstance().getTopWindow() != null;
            }
        });
    }

    /** Starts the phone and takes the start key to the home screen. */
    public static void home() throws Exception {
        start();
        press(LEFT_SOFT);
        waitForTop(HomeScreen.class);
    }

    public static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to 15 s for the condition, failing the test when it never holds. */
    public static void waitFor(Condition c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Waits until the output holds the text, e.g. a request the stand-in server logged. */
    public static void waitForOutput(final String text) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return output.indexOf(text) >= 0;
            }
        });
    }

    /** Waits until the window on top is of the given class, and returns it. */
    public static ViewController waitForTop(final Class type) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return type.isInstance(top());
            }
        });
        return top();
    }

    public static ViewController top() {
        return WindowManager.getInstance().getTopWindow();
    }

    public static DisplayCanvas canvas() {
        return WindowManager.getInstance().getDisplayCanvas();
    }

    /** A key press, as the phone's keypad gives it to the canvas: pressed and released. */
    public static void press(int keyCode) throws Exception {
        key(keyCode, false);
    }

    /** A long press: the canvas gets the key pressed, repeated and released. */
    public static void longPress(int keyCode) throws Exception {
        key(keyCode, true);
    }

    /**
     * Keys reach the canvas on the emulator's event thread, as on the phone, where a paint asked
     * for while handling the key runs at once; from another thread it would wait for the locks
     * the key handler holds. Returns when the key has been handled.
     */
    private static void key(final int keyCode, final boolean repeated) throws Exception {
        final boolean[] done = new boolean[1];
        Display.getDisplay(RichMediaMIDlet.getInstance()).callSerially(new Runnable() {
            public void run() {
                try {
                    canvas().keyPressed(keyCode);
                    if (repeated) {
                        canvas().keyRepeated(keyCode);
                    }
                    canvas().keyReleased(keyCode);
                } finally {
                    done[0] = true;
                }
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return done[0];
            }
        });
        Thread.sleep(100);
    }
}
