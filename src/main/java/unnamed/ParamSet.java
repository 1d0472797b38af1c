/*
 * Pairs a name with an optional Hashtable of strings; getValue returns null when no table was
 * given or the key is absent.
 */
package unnamed;

import java.util.Hashtable;

public class ParamSet {
    private String name = null;
    private Hashtable values = null;
    
    public ParamSet(String name_, Hashtable values_) {
        name = name_;
        values = values_;
    }
    
    public String getName() {
        return name;
    }
    
    public String getValue(String key) {
        if (values != null) {
            return (String)values.get(key);
        }
        
        return null;
    }
}
