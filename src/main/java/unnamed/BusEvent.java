/*
 * Holds one event as a name, a value and a hashtable of attributes, all public and stored as
 * passed; there are getters for the name and the value only.
 */
package unnamed;

import java.util.Hashtable;

public class BusEvent {

    public String name;
    public Object value;
    public Hashtable attributes;

    public BusEvent(String name, Object value, Hashtable attributes) {
        this.name = null;
        this.value = null;
        this.attributes = null;

        this.name = name;
        this.value = value;
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
