package unnamed;

/**
 * The promo bundle of a content_info document (bundle category "promo"), shown on the home screen.
 * Its action loads the promo's token URL, whose answer (for example a dialog) the server decides.
 */
public class PromoBundle {
    private String token;
    private String description;
    private int[] channelIds;
    private WidgetListener action = null;

    public PromoBundle(String id, String token, String description, String url, int[] channelIds) {
        this.token = token;
        this.description = description;
        this.channelIds = channelIds;
    }

    /** A promo is kept only when it names at least one channel. */
    public static boolean hasChannels(PromoBundle entry) {
        return entry != null && entry.channelIds != null && entry.channelIds.length > 0;
    }

    /** Builds the promo's action before the promo is published. */
    public void buildAction() {
        final String target = token;
        action = new WidgetListener() {
            public void onAction(Widget source) {
                if (target != null && target.length() > 0) {
                    ServiceRegistry.getInstance().getResourceLoader().loadAsync(target);
                }
            }
        };
    }

    /** The action built by buildAction, or null before. */
    public WidgetListener getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }
}
