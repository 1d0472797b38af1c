package unnamed;

/**
 * Keeps the screen in step with the MIDlet's state: 1 while the MIDlet runs (startApp), 0 while it
 * is paused (pauseApp). update lays out and repaints the screen, but only while the MIDlet runs.
 */
public class ScreenManager {
    private int state = 0;

    public void setState(int state) {
        this.state = state;
        update();
    }

    public void update() {
        if (state == 1) {
            WindowManager.getInstance().refreshScreen();
        }
    }
}
