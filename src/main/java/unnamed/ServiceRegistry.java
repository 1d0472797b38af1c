/*
 * Lazily created singleton that holds the application's services in one Hashtable keyed by each
 * service's Class. Construction registers the resource loader, the session, the translation table
 * and a localizer built from that table, a RecordStoreSlot and the session settings' content
 * navigator. The channel player, screen manager and app controller are absent until their setters
 * run, so their getters return null before then. Each getter and setter pair resolves its key
 * through the same static Class field, so both reach the same entry.
 */
package unnamed;

import java.util.Hashtable;

public class ServiceRegistry {

    private static ServiceRegistry instance = null;

    /**
     * Hashtable rejects null keys and values, so passing null to any setter throws
     * NullPointerException.
     */
    private Hashtable services = new Hashtable();

    /**
     * The first call constructs the registry and registers its default services; later calls
     * return that same instance.
     */
    public static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    private ServiceRegistry() {
        initServices();
    }

    private void initServices() {
        setResourceLoader(new ResourceLoader());
        // The session must be registered before the localizer, whose arguments read
        // getSession().getSettings().
        setSession(new AppState());
        TranslationTable trans = new TranslationTable();
        setTranslationTable(trans);
        String LOCALIZATION_STORE = "loccof";
        setLocalizer(new Localizer(trans, new RecordStoreSlot(LOCALIZATION_STORE),
                getSession().getSettings().getContentNavigator()));
    }

    /**
     * Each key is the service's class, stored here on first use.
     */
    public static Class resourceLoaderClass = null;
    public static Class sessionClass = null;
    public static Class localizerClass = null;
    public static Class translationTableClass = null;
    public static Class channelPlayerClass = null;
    public static Class screenManagerClass = null;
    public static Class appControllerClass = null;

    /**
     * The conditional stores ResourceLoader.class in resourceLoaderClass on first use and reuses
     * it afterwards; every accessor below follows this pattern.
     */
    public ResourceLoader getResourceLoader() {
        return (ResourceLoader) services
        .get(resourceLoaderClass == null
                ? resourceLoaderClass = ResourceLoader.class
                        : resourceLoaderClass);
    }

    public void setResourceLoader(ResourceLoader resourceLoader) {
        services
        .put(resourceLoaderClass == null
                ? resourceLoaderClass = ResourceLoader.class
                        : resourceLoaderClass,
                        resourceLoader);
    }

    public AppState getSession() {
        return (AppState) services
        .get(sessionClass == null
                ? sessionClass = AppState.class
                        : sessionClass);
    }

    public void setSession(AppState session) {
        services
        .put(sessionClass == null
                ? sessionClass = AppState.class
                        : sessionClass,
                        session);
    }

    public void setLocalizer(Localizer localizer) {
        services
        .put(localizerClass == null
                ? localizerClass = Localizer.class
                        : localizerClass,
                        localizer);
    }

    public Localizer getLocalizer() {
        return (Localizer) services
        .get(localizerClass == null
                ? localizerClass = Localizer.class
                        : localizerClass);
    }

    public void setTranslationTable(TranslationTable translationTable) {
        services
        .put(translationTableClass == null
                ? translationTableClass = TranslationTable.class
                        : translationTableClass,
                        translationTable);
    }

    public TranslationTable getTranslationTable() {
        return (TranslationTable) services
        .get(translationTableClass == null
                ? translationTableClass = TranslationTable.class
                        : translationTableClass);
    }

    public void setChannelPlayer(ChannelPlayer player) {
        services
        .put(channelPlayerClass == null
                ? channelPlayerClass = ChannelPlayer.class
                        : channelPlayerClass,
                        player);
    }

    /**
     * Null until setChannelPlayer is called; loadOrShowError checks for that before refreshing the
     * display.
     */
    public ChannelPlayer getChannelPlayer() {
        return (ChannelPlayer) services
        .get(channelPlayerClass == null
                ? channelPlayerClass = ChannelPlayer.class
                        : channelPlayerClass);
    }

    public void setScreenManager(ScreenManager manager) {
        services
        .put(screenManagerClass == null
                ? screenManagerClass = ScreenManager.class
                        : screenManagerClass,
                        manager);
    }

    /**
     * Null until setScreenManager is called.
     */
    public ScreenManager getScreenManager() {
        return (ScreenManager) services
        .get(screenManagerClass == null
                ? screenManagerClass = ScreenManager.class
                        : screenManagerClass);
    }

    /**
     * Null until setAppController is called.
     */
    public AppController getAppController() {
        return (AppController) services
        .get(appControllerClass == null
                ? appControllerClass = AppController.class
                        : appControllerClass);
    }

    public void setAppController(AppController controller) {
        services
        .put(appControllerClass == null
                ? appControllerClass = AppController.class
                        : appControllerClass,
                        controller);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries its
     * message, so callers need no try block.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
