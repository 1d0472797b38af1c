package unnamed;

import java.util.Vector;

/**
 * The channel categories (content_info channel category_id), numbered in the order they were
 * first seen. A channel keeps its category's number, and the category filter compares it.
 */
public class NameIndex {
    private static NameIndex instance = null;
    private Vector names = new Vector();

    private NameIndex() {
    }

    public static synchronized NameIndex getInstance() {
        if (instance == null) {
            instance = new NameIndex();
        }
        return instance;
    }

    /** Adds the name unless it is null or already known. */
    public synchronized void register(String name) {
        if (name != null && !names.contains(name)) {
            names.addElement(name);
        }
    }

    /** The category's number, or -1. */
    public synchronized int indexOf(String name) {
        if (name == null) {
            return -1;
        }
        return names.indexOf(name);
    }

    /**
     * The names of the categories the given channels belong to, each once; sorted by name when
     * sort is true.
     */
    public synchronized Vector filterAndSort(Vector channels, boolean sort) {
        Vector result = new Vector();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.elementAt(i) instanceof Channel) {
                int index = ((Channel) channels.elementAt(i)).getCategoryIndex();
                if (index >= 0 && index < names.size() && !result.contains(names.elementAt(index))) {
                    result.addElement(names.elementAt(index));
                }
            }
        }
        if (sort) {
            MiscUtil.sort(result, new SortComparator() {
                public boolean compare(Object a, Object b) {
                    return ((String) a).compareTo((String) b) < 0;
                }
            });
        }
        return result;
    }
}
