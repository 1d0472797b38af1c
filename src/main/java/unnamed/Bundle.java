package unnamed;

/**
 * A channel bundle of the bundle list (BundleRegistry), from a content_info bundle element of
 * category "bundle".
 */
public class Bundle {
    private String id;
    private int order;
    private String title;
    private String description;
    private String url;
    private boolean subscribed;
    private String channelList;
    private int[] contentIds;

    /**
     * @param id          the bundle id, the registry key
     * @param order       the sort key
     * @param title       the display name
     * @param description the description
     * @param url         the logo image URL
     * @param subscribed  whether the user has subscribed to the bundle
     * @param channelList the comma-separated channel ids
     */
    public Bundle(String id, int order, String title, String description, String url,
            boolean subscribed, String channelList) {
        this.id = id;
        update(order, title, description, url, subscribed, channelList);
    }

    /**
     * Stores the new values; true when any of them differs from the old ones.
     */
    public boolean update(int order, String title, String description, String url,
            boolean subscribed, String channelList) {
        boolean changed = this.order != order || !MiscUtil.stringsEqual(this.title, title)
                || !MiscUtil.stringsEqual(this.description, description)
                || !MiscUtil.stringsEqual(this.url, url) || this.subscribed != subscribed
                || !MiscUtil.stringsEqual(this.channelList, channelList);
        this.order = order;
        this.title = title;
        this.description = description;
        this.url = url;
        this.subscribed = subscribed;
        this.channelList = channelList;
        this.contentIds = channelList == null ? new int[0] : MiscUtil.parseIntList(channelList);
        return changed;
    }

    /**
     * A bundle is kept only when it exists and holds at least one channel id.
     */
    public static boolean isValid(Bundle bundle) {
        return bundle != null && bundle.contentIds.length > 0;
    }

    /** The bundle id. */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** The logo image URL. */
    public String getUrl() {
        return url;
    }

    public String getCategory() {
        return "bundle";
    }

    public int getOrder() {
        return order;
    }

    /** True for a subscribed bundle (My subscriptions); false for one offered in the shop. */
    public boolean isSubscribed() {
        return subscribed;
    }

    /** The ids of the bundle's channels. */
    public int[] getContentIds() {
        return contentIds;
    }
}
