package unnamed;

public class ScreenFactory
{
    private AppController context;
    private ViewController homeScreen;

    public ScreenFactory(AppController context)
    {
        this.context = context;
    }

    /**
     * Each call builds a new HomeScreen and keeps only the latest one.
     */
    public ViewController createHomeScreen()
    {
        this.homeScreen = new HomeScreen(this.context);
        return homeScreen;
    }
}
