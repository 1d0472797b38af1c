package unnamed;

public class ViewFactory {
    private AppController host;
    private ViewController command;
    
    public ViewFactory(AppController host_) {
        host = host_;
    }
    
    /**
     * Builds a new MenuScreen on every call; only the latest one is kept in command.
     */
    public ViewController createCommand() {
        command = new MenuScreen(host);
        
        return command;
    }
}
