package unnamed;

/**
 * One image of the rotating slide show (slide_show_info).
 */
public class BannerEntry {
    /** The image URL, also the image's key in the image cache. */
    public String name;
    /** How long the image stays, in seconds. */
    public int duration;
}
