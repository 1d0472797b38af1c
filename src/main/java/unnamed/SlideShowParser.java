package unnamed;

import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a slide_show_info element into the slide show banners of the localizer: each
 * slide url="IMAGE_URL" duration="SECONDS" becomes a BannerEntry. Starts on the slide_show_info
 * start tag and stops on its end tag without reading past it.
 */
public class SlideShowParser extends ContentParser {

    public void handle(XmlPullParser parser) {
        Vector banners = ServiceRegistry.getInstance().getLocalizer().getBanners();
        try {
            int eventType = parser.getEventType();
            synchronized (banners) {
                banners.removeAllElements();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG && "slide".equals(parser.getName())) {
                        BannerEntry entry = new BannerEntry();
                        entry.name = parser.getAttributeValue(null, "url");
                        try {
                            entry.duration = Integer.parseInt(parser.getAttributeValue(null, "duration"));
                        } catch (NumberFormatException e) {
                            // A missing or bad duration stays 0, which shows the image 1 s.
                        }
                        if (entry.name != null) {
                            banners.addElement(entry);
                        }
                    } else if (eventType == XmlPullParser.END_TAG && "slide_show_info".equals(parser.getName())) {
                        return;
                    }
                    eventType = parser.next();
                }
            }
        } catch (Exception e) {
        }
    }
}
