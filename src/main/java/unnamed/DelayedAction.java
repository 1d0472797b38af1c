package unnamed;

public final class DelayedAction extends WidgetListener
{
       private final Object target;
       
       public DelayedAction(Object target)
        {            
            this.target = target;
        }
    
        /**
         * Asks for the exit dialog at once. The options menu is hidden 700 ms later on its
         * own thread, so the handler returns immediately and any failure in hiding it is
         * swallowed.
         */
        public void onAction(Widget widget)
        {
            ServiceRegistry.getInstance().getAppController().exit(false);
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        Thread.sleep(700);
                        ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                    }
                    catch(Exception e)
                    {
                        
                    }                    
                }
            }.start();
        }
}
