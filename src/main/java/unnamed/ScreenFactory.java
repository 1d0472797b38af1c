package unnamed;

public class ScreenFactory
{
    private AppController context;
    private ViewController factory;

    public ScreenFactory(AppController context)
    {
        this.context = context;
    }

    /**
     * Each call builds a new HomeScreen and keeps only the latest one.
     */
    public ViewController createFactory()
    {
        this.factory = new HomeScreen(this.context);
        return factory;
    }
}
