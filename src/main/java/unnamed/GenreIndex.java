package unnamed;

import java.util.Vector;

/**
 * A single shared instance, created on the first getInstance call. It maps translated genre names
 * to their position.
 */
public class GenreIndex {
    private static GenreIndex instance;
    
    private Vector names = new Vector();
    
    public static GenreIndex getInstance() {
        if (instance == null) {
            instance = new GenreIndex();
        }
        return instance;
    }
    
    private GenreIndex() {
        loadNames();
    }
    
    /**
     * Reads 19 translations, keys 1600 to 1618 in order, so index i belongs to key 1600 + i. They
     * are read once, when the instance is built.
     */
    private void loadNames() {
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1600));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1601));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1602));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1603));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1604));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1605));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1606));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1607));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1608));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1609));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1610));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1611));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1612));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1613));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1614));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1615));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1616));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1617));
        names.addElement(ServiceRegistry.getInstance().getTranslationTable().getTranslation(1618));
    }
    
    /**
     * Returns the first position whose name equals the label, or -1. A null label gives -1. If any
     * stored name were null, the comparison would throw at that entry.
     */
    public int indexOf(String _label) {
        for (int i = 0; i < names.size(); i++) {
            if (((String)names.elementAt(i)).equals(_label)) {
                return i;
            }
        }
        
        return -1;
    }
}
