package unnamed;

import java.net.ServerSocket;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A Start that cannot reach the server shows the connection error dialog, which the user
 * can close; a server that never answers gets it after the JAD's Default-Server-TimeOut.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartOfflineTest {
    static final String ERROR = "No se ha podido conectar.";
    static int port;
    static ViewController startScreen;

    @Test
    public void a_serverDownShowsTheConnectionErrorAndFireClosesIt() throws Exception {
        Phone.jadExtra = "Default-Server-TimeOut: 1500\n";
        port = Phone.freePort();
        Phone.startMidlet(port);
        startScreen = Phone.top();
        Phone.press(Phone.LEFT_SOFT);
        waitForTopShowing(true);
        Phone.press(Phone.FIRE);
        waitForTopShowing(false);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.top() == startScreen;
            }
        });
    }

    /** The server takes the connection and never answers: only the watchdog can end the wait. */
    @Test
    public void b_silentServerShowsTheConnectionErrorAfterTheTimeOut() throws Exception {
        ServerSocket silent = new ServerSocket(port);
        try {
            long pressed = System.currentTimeMillis();
            Phone.press(Phone.LEFT_SOFT);
            waitForTopShowing(true);
            if (System.currentTimeMillis() - pressed < 1500) {
                throw new AssertionError("the error came before the time-out");
            }
        } finally {
            silent.close();
        }
    }

    private static void waitForTopShowing(final boolean error) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return shows(Phone.top().getTopPage(), ERROR) == error;
            }
        });
    }

    static boolean shows(Widget w, String text) {
        if (w instanceof TextLabel && text.equals(((TextLabel) w).text)) {
            return true;
        }
        for (int i = 0; w != null && i < w.getChildren().size(); i++) {
            if (shows((Widget) w.getChildren().elementAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
