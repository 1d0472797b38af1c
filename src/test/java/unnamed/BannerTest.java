package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The slide show (rotating banner) of the home screen. */
public class BannerTest {
    /** With no slides (a server that sends none) the looping cycle ends instead of spinning. */
    @Test
    public void emptySlideShowEndsTheCycle() throws Exception {
        RotatingBanner banner = new RotatingBanner(new Vector(), true, new Rect(0, 0, 10, 10), null);
        banner.setShown(true);
        banner.cycler.join(2000);
        assertFalse(banner.cycler.isAlive());
    }

    /** The home screen shows the server's banners one after another, and loops. */
    @Test
    public void homeScreenCyclesTheServersBanners() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT);
        Vector children = Phone.waitForTop(HomeScreen.class).getTopPage().getChildren();
        RotatingBanner banner = null;
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof RotatingBanner) {
                banner = (RotatingBanner) children.elementAt(i);
            }
        }
        // The colours of the banners in stubs/tvdata.xml, in order, then the first again.
        int[] colours = {0x2c3e50, 0x8e44ad, 0x27ae60, 0x2c3e50};
        for (int i = 0; i < colours.length; i++) {
            final RotatingBanner shown = banner;
            final int colour = colours[i];
            Phone.waitFor(new Phone.Condition() {
                public boolean holds() {
                    Image image = shown.image;
                    int[] pixel = new int[1];
                    if (image != null) {
                        image.getRGB(pixel, 0, 1, image.getWidth() / 2, image.getHeight() / 8, 1, 1);
                    }
                    return (pixel[0] & 0xffffff) == colour;
                }
            });
        }
    }
}
