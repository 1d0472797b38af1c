/*
 * Assembles a PlayerScreen whose top page is a black root panel covering mainRect. When the
 * session settings enable the status bar, a hidden black StatusBar over videoRect is added to the
 * panel, registered as the window manager's video area, and a channel-player callback is attached.
 * The screen is initialised only after its top page is set.
 */
package unnamed;

public class PlayerScreenBuilder {
    private AppController host = null;
    private ViewController playerScreen = null;
    /**
     * This stays null when the status bar setting is off.
     */
    public StatusBar statusBar = null;
    private Widget rootPanel = null;

    public PlayerScreenBuilder(AppController host) {
        this.host = host;
    }

    /**
     * Each call creates a new screen and root panel, replacing the ones held in these fields.
     */
    public ViewController build() {
        playerScreen = new PlayerScreen(host);
        rootPanel = new Widget();
        rootPanel.setBounds(new Rect(
                LayoutConstants.mainRect));
        rootPanel.setFillColor(0xff000000);
        rootPanel.setFilled(true);

        if(ServiceRegistry.getInstance().getSession().getSettings().isStatusBarEnabled()) {
            statusBar = new StatusBar();
            statusBar.setBounds(new Rect(
                    LayoutConstants.videoRect));
            statusBar.setFillColor(0xff000000);
            // The bar starts hidden; the callback below only acts on it while it is already shown.
            statusBar.setShown(false);
            rootPanel.addChild(statusBar);

            WindowManager.getInstance().setVideoArea(statusBar);
            ServiceRegistry.getInstance().getChannelPlayer().addCallback(
                new Callback() {
                public void activate() {
                    if(statusBar.isShown()) {
                        statusBar.setShown(true);
                    }
                }

                public void setChecked(boolean state) {

                }

                public void select(int index) {

                }

                public void clear() {

                }

                public void remove(int index) {

                }

                public void setVisible(boolean state) {

                }
            });
        }

        // The cast is sound because build always creates a PlayerScreen; initialize runs after the
        // top page is set.
        playerScreen.setTopPage(rootPanel);
        ((PlayerScreen) playerScreen).initialize();

        return playerScreen;
    }

}
