/*
 * Builds an ordered list of translated genre labels once and answers the position of a given
 * label; the list is filled in the private constructor and only read afterwards.
 */
package unnamed;

import java.util.Vector;

/**
 * A single shared instance, created on the first getInstance call. It maps translated genre names
 * to their position.
 */
public class GenreIndex {
    private static GenreIndex instance;
    
    /**
     * Filled only by loadGenres; its element order defines the indices that indexOf returns.
     */
    private Vector genres = new Vector();
    
    public static GenreIndex getInstance() {
        if (instance == null) {
            instance = new GenreIndex();
        }
        return instance;
    }
    
    private GenreIndex() {
        loadGenres();
    }
    
    /**
     * Fetches nineteen translations for consecutive keys starting at 1600, so the text for key
     * 1600 + i sits at index i; for example key 1605 lands at index 5. The strings are fetched
     * only here, when the single instance is built.
     */
    private void loadGenres() {
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1600));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1601));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1602));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1603));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1604));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1605));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1606));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1607));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1608));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1609));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1610));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1611));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1612));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1613));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1614));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1615));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1616));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1617));
        genres.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1618));
    }
    
    /**
     * Scans from index 0 with case-sensitive String.equals, so the first match wins if two
     * translations are equal, and a label matching nothing returns -1; for example the translation
     * of key 1603 yields 3.
     */
    public int indexOf(String _label) {
        for (int i = 0; i < genres.size(); i++) {
            if (((String)genres.elementAt(i)).equals(_label)) {
                return i;
            }
        }
        
        return -1;
    }
}
