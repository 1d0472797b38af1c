package unnamed;

import java.util.Hashtable;

/**
 * A rich-media form: a list of selectable elements shown in a dialog slot. Its title and caption
 * label the left and right soft keys (null keeps the default labels), the select action runs on
 * the left key, and its fields are kept by id.
 */
public class DialogForm extends SelectableList {
    public String title = null;
    public String caption = null;
    public WidgetListener selectAction = null;
    public Hashtable fields = new Hashtable();

    public String getTitle() {
        return title;
    }

    public String getCaption() {
        return caption;
    }

    public WidgetListener getSelectAction() {
        return selectAction;
    }

    /**
     * Form fields (FormField) keyed by id, without the leading '#'.
     */
    public Hashtable getFields() {
        return fields;
    }
}
