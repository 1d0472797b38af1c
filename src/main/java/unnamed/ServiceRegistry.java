package unnamed;

import java.util.Hashtable;

/**
 * Singleton that maps Class keys to service instances. Each getter and setter pair shares one
 * cached key field, so both always use the same key.
 */
public class ServiceRegistry {

    private static ServiceRegistry instance = null;

    private Hashtable services = new Hashtable();

    /**
     * Built on first call. The constructor registers the default services.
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

    /**
     * Order matters. The localizer is built from the translation table and the session's settings,
     * so setSession and setTranslationTable must run first.
     */
    private void initServices() {
        setResourceLoader(new ff());
        setSession(new dv());
        fs trans = new fs();
        setTranslationTable(trans);
        String LOCALIZATION_STORE = "loccof";
        setLocalizer(new jq(trans, new RecordStoreSlot(LOCALIZATION_STORE),
                getSession().getSettings().getChannelStore()));
    }

    /**
     * Each key is resolved by name on first use and cached here. A name that cannot be resolved
     * throws NoClassDefFoundError.
     */
    public static Class resourceLoaderClass = null;
    public static Class sessionClass = null;
    public static Class localizerClass = null;
    public static Class translationTableClass = null;
    public static Class navigatorClass = null;
    public static Class screenManagerClass = null;
    public static Class busyIndicatorClass = null;

    /**
     * The conditional expression stores the resolved key in the cache field on the first call.
     */
    public ff getResourceLoader() {
        return (ff) services
        .get(resourceLoaderClass == null
                ? resourceLoaderClass = loadClass("ff")
                        : resourceLoaderClass);
    }

    public void setResourceLoader(ff resourceLoader) {
        services
        .put(resourceLoaderClass == null
                ? resourceLoaderClass = loadClass("ff")
                        : resourceLoaderClass,
                        resourceLoader);
    }

    public dv getSession() {
        return (dv) services
        .get(sessionClass == null
                ? sessionClass = loadClass("dv")
                        : sessionClass);
    }

    public void setSession(dv session) {
        services
        .put(sessionClass == null
                ? sessionClass = loadClass("dv")
                        : sessionClass,
                        session);
    }

    public void setLocalizer(jq localizer) {
        services
        .put(localizerClass == null
                ? localizerClass = loadClass("jq")
                        : localizerClass,
                        localizer);
    }

    public jq getLocalizer() {
        return (jq) services
        .get(localizerClass == null
                ? localizerClass = loadClass("jq")
                        : localizerClass);
    }

    public void setTranslationTable(fs translationTable) {
        services
        .put(translationTableClass == null
                ? translationTableClass = loadClass("fs")
                        : translationTableClass,
                        translationTable);
    }

    public fs getTranslationTable() {
        return (fs) services
        .get(translationTableClass == null
                ? translationTableClass = loadClass("fs")
                        : translationTableClass);
    }

    public void setNavigator(bc navigator) {
        services
        .put(navigatorClass == null
                ? navigatorClass = loadClass("bc")
                        : navigatorClass,
                        navigator);
    }

    public bc getNavigator() {
        return (bc) services
        .get(navigatorClass == null
                ? navigatorClass = loadClass("bc")
                        : navigatorClass);
    }

    public void setScreenManager(fd manager) {
        services
        .put(screenManagerClass == null
                ? screenManagerClass = loadClass("fd")
                        : screenManagerClass,
                        manager);
    }

    public fd getScreenManager() {
        return (fd) services
        .get(screenManagerClass == null
                ? screenManagerClass = loadClass("fd")
                        : screenManagerClass);
    }

    public eb getBusyIndicator() {
        return (eb) services
        .get(busyIndicatorClass == null
                ? busyIndicatorClass = loadClass("eb")
                        : busyIndicatorClass);
    }

    public void setBusyIndicator(eb busyIndicator) {
        services
        .put(busyIndicatorClass == null
                ? busyIndicatorClass = loadClass("eb")
                        : busyIndicatorClass,
                        busyIndicator);
    }

    /**
     * Wraps the checked exception in an Error, so callers need no try block.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
