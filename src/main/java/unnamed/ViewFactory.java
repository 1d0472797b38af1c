package unnamed;

public class ViewFactory {
    private AppController host;
    private ViewController menuScreen;
    
    public ViewFactory(AppController host_) {
        host = host_;
    }
    
    /**
     * Builds a new MenuScreen on every call; only the latest one is kept in menuScreen.
     */
    public ViewController createMenuScreen() {
        menuScreen = new MenuScreen(host);
        
        return menuScreen;
    }
}
