/*
 * Mutable key and value holder; value has no getter, so readers use the public field.
 */
package unnamed;

public class TextPair {
    public String key = null;
    public String value = null;
    
    public String getKey() {
        return key;
    }
    
    public void setKey(String key_) {
        key = key_;
    }
    
    public void setValue(String value_) {
        value = value_;
    }
}
