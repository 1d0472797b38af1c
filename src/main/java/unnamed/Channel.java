/*
 * Holds the fields of one channel, which start as defaults and are filled in through the setters
 * after the constructor has set only the id and the parent folder. snapshot and equals work as a
 * pair: the private copy constructor duplicates every field into a new Channel, and equals
 * compares those same fields, so a holder of a snapshot can tell whether the live channel has
 * changed since then. getStreamUrl picks the player's source from the two URL fields.
 */
package unnamed;

/**
 * A channel (content item) of the channel tree, a leaf beside Folder. It is filled from
 * content_info channel elements and ECDSTV content elements.
 */
public class Channel implements ListItem {
    private int id;
    private Folder parent;
    private String name;
    /** The logo URL. */
    private String url;
    private String description;
    private String extraInfo;
    private String codecType;
    private String codecMessage;
    private boolean subscribed = false;
    /**
     * A new channel starts visible but neither subscribed nor free until the setters say
     * otherwise.
     */
    private boolean visible = true;
    private boolean free = false;
    private int order = 0;
    private int categoryIndex = -1;
    private String streamInformationUrl;
    /**
     * Copied by reference in the snapshot and compared by identity in equals, so changes made
     * inside the same result object leave a snapshot equal.
     */
    private MeasurementResult measurement;

    /**
     * The name, URLs, texts and measurement stay null until their setters run.
     */
    public Channel(int id, Folder parent) {
        this.id = id;
        this.parent = parent;
    }

    /**
     * Copy of every field, used as the snapshot that snapshot returns.
     */
    private Channel(Channel other) {
        this.id = other.id;
        // The snapshot shares the same Folder object rather than copying it.
        this.parent = other.parent;
        this.name = other.name;
        this.url = other.url;
        this.description = other.description;
        this.extraInfo = other.extraInfo;
        this.codecType = other.codecType;
        this.codecMessage = other.codecMessage;
        this.subscribed = other.subscribed;
        this.visible = other.visible;
        this.free = other.free;
        this.order = other.order;
        this.categoryIndex = other.categoryIndex;
        this.streamInformationUrl = other.streamInformationUrl;
        this.measurement = other.measurement;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the same value as getId.
     */
    public int getContentId() {
        return id;
    }

    public String getTitle() {
        return name;
    }

    public String getLogoUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFree() {
        return free;
    }

    public int getOrder() {
        return order;
    }

    public Folder getParentFolder() {
        return parent;
    }

    public ListItem snapshot() {
        return new Channel(this);
    }

    /**
     * Since equals compares the parent by identity, moving the channel to another folder makes it
     * differ from any earlier snapshot.
     */
    public void setParent(Folder parent) {
        this.parent = parent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setCodecType(String codecType) {
        this.codecType = codecType;
    }

    public void setCodecMessage(String codecMessage) {
        this.codecMessage = codecMessage;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    /** The category's position in NameIndex, or -1. */
    public int getCategoryIndex() {
        return categoryIndex;
    }

    public void setStreamInformationUrl(String streamInformationUrl) {
        this.streamInformationUrl = streamInformationUrl;
    }

    public void setMeasurement(MeasurementResult measurement) {
        this.measurement = measurement;
    }

    /**
     * The player's source: the stream information URL when the server gave one, else the URL.
     */
    public String getStreamUrl() {
        // With a stream information URL "s" and a logo URL "u" this returns "s"; with no stream
        // information URL it returns "u", which is itself null if setUrl was never called.
        if (streamInformationUrl != null) {
            return streamInformationUrl;
        }
        return url;
    }

    /**
     * Every field is compared (the parent by identity), so a snapshot from snapshot differs from
     * the channel once any field has changed.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class must match, so an instance of a subclass never equals a plain Channel,
        // even with identical fields.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Channel other = (Channel) obj;
        // Strings are compared with MiscUtil.stringsEqual, and every other field is compared with
        // ==.
        return id == other.id && parent == other.parent
                && MiscUtil.stringsEqual(name, other.name) && MiscUtil.stringsEqual(url, other.url)
                && MiscUtil.stringsEqual(description, other.description)
                && MiscUtil.stringsEqual(extraInfo, other.extraInfo)
                && MiscUtil.stringsEqual(codecType, other.codecType)
                && MiscUtil.stringsEqual(codecMessage, other.codecMessage)
                && subscribed == other.subscribed && visible == other.visible
                && free == other.free && order == other.order
                && categoryIndex == other.categoryIndex
                && MiscUtil.stringsEqual(streamInformationUrl, other.streamInformationUrl)
                && measurement == other.measurement;
    }
}
