package unnamed;

public final class DelayedResetListener extends WidgetListener {
    private final HomeScreen owner;
    
    public DelayedResetListener(HomeScreen owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Does nothing unless a reset is pending. The flag is cleared first, so repeat calls are
     * ignored. The busy indicator is hidden at once, and the options menu 700 ms later on a
     * separate thread. Failures in that thread are dropped.
     */
    public void onAction(Widget widget) {
        if (!HomeScreen.isPending(owner)) {
            return;
        }
        
        HomeScreen.setPending(owner, false);
        
        ServiceRegistry.getInstance().getAppController().getDialogSession().hide();
        new Thread() {
            public void run() {
                try {
                    sleep(700);
                    ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                } catch (Exception x) {
                }
            }
        }.start();
    }
}
