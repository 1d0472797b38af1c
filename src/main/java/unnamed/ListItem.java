package unnamed;

/**
 * An item of the channel tree: a Folder (menu) or a Channel.
 */
public interface ListItem {
    /** The item's id, unique in the tree. */
    int getId();

    /** The server content id sent in navigate requests. */
    int getKind();

    String getTitle();

    /** The logo or icon URL. */
    String getLabel();

    String getDescription();

    /** True when subscribed. */
    boolean isEnabled();

    /** True when visible. */
    boolean isSelected();

    /** True when free. */
    boolean hasChildren();

    /** The sort order. */
    int getCount();

    /** The folder the item sits in. */
    Folder getData();

    /** A snapshot copy of the item, compared with equals to detect changes. */
    ListItem getParent();
}
