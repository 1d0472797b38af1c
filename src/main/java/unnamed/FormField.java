package unnamed;

/**
 * A field of a rich-media form. The form keeps its fields in getFields() under their ids, and
 * a link reads the value to add it to its URL.
 */
public class FormField {
    public String value = null;

    public String getValue() {
        return value;
    }
}
