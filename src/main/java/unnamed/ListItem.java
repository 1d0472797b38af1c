package unnamed;

/**
 * An item of the channel tree: a Folder (menu) or a Channel.
 */
public interface ListItem {
    /** The item's id, unique in the tree. */
    int getId();

    /** The server content id sent in navigate requests. */
    int getContentId();

    String getTitle();

    /** The logo or icon URL. */
    String getLogoUrl();

    String getDescription();

    /** True when subscribed. */
    boolean isSubscribed();

    /** True when visible. */
    boolean isVisible();

    /** True when free. */
    boolean isFree();

    /** The sort order. */
    int getOrder();

    /** The folder the item sits in. */
    Folder getParentFolder();

    /** A snapshot copy of the item, compared with equals to detect changes. */
    ListItem snapshot();
}
