package unnamed;

public final class DelayedAction extends ActionHandler2
{
       private final ActionTarget target;
       
       public DelayedAction(ActionTarget target)
        {            
            this.target = target;
        }
    
        /**
         * Leaves the busy indicator at once. The screen manager is refreshed 700 ms later on its
         * own thread, so the handler returns immediately and any failure in the refresh is
         * swallowed.
         */
        public void onAction(Widget widget)
        {
            ServiceRegistry.getInstance().getBusyIndicator().exit(false);
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        Thread.sleep(700);
                        ServiceRegistry.getInstance().getBusyIndicator().getScreenManager().refresh();
                    }
                    catch(Exception e)
                    {
                        
                    }                    
                }
            }.start();
        }
}
