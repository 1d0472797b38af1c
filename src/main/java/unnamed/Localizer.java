package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The user's localization settings: the language of the translations and of the server requests,
 * the favourite channels on the digit keys (kept in the localizer's record store), the extra URL
 * parameters, the slide show banners and the developer debug hooks. Built inside ServiceRegistry's
 * constructor, so it must not call ServiceRegistry.getInstance().
 */
public class Localizer {
    private TranslationTable translations;
    private FavoriteSlots favorites;
    private Hashtable params = new Hashtable();
    private Vector banners = new Vector();
    private long profileStart = 0;

    /**
     * Chooses the first language LocaleList offers and loads its translations. The channel store
     * is passed by ServiceRegistry, but nothing here needs it.
     */
    public Localizer(TranslationTable translations, RecordStoreSlot store, ContentNavigator contentNavigator) {
        this.translations = translations;
        Vector locales = LocaleList.createLocales();
        if (locales.size() > 0) {
            translations.setSource((LocaleEntry) locales.elementAt(0));
        }
        favorites = new FavoriteSlots(store);
    }

    /**
     * The language code sent as "lang" with every request, for example "es".
     */
    public String getLanguage() {
        return translations.getLocaleCode();
    }

    /**
     * Extra parameters (name to value) that ClientConfig appends to request URLs.
     */
    public Hashtable getParams() {
        return params;
    }

    public FavoriteSlots getFavorites() {
        return favorites;
    }

    /**
     * The slide show entries (BannerEntry); the Vector itself is filled by the slide show parser.
     */
    public Vector getBanners() {
        return banners;
    }

    public void startProfiling() {
        profileStart = System.currentTimeMillis();
    }

    public void stopProfiling() {
        System.out.println("navigate: " + (System.currentTimeMillis() - profileStart) + " ms");
    }

    public void showDebug() {
        WindowManager.getInstance().setDebugMode(true);
    }

    public void hideDebug() {
        WindowManager.getInstance().setDebugMode(false);
    }
}
