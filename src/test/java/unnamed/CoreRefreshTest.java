/*
 * Serves a temporary copy of the data file and waits for the promo text it holds. It then rewrites
 * the file with a new promo text and fires the refresh timer. The test passes once the session's
 * promo shows the new text.
 */
package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** A tick of the catalogue refresh timer loads content_info again and merges it. */
public class CoreRefreshTest {
    @Test
    public void refreshTickMergesTheServersNewCatalogue() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("stubs/tvdata.xml")), "UTF-8");
        File data = Phone.useData(xml);
        Phone.home();
        waitForPromo("Deportes Max: 7 días gratis");
        final AppState session = ServiceRegistry.getInstance().getSession();
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                // The timer is fired only after the background loader listens to it; fired
                // earlier, it would reach no loader.
                return session.getSettings().getRefreshTimer().listeners.contains(session.getBackgroundLoader());
            }
        });

        // Only the promo's day count changes, so the new description tells the merged catalogue
        // from the first one.
        Files.write(data.toPath(), xml.replace("7 días gratis", "30 días gratis").getBytes("UTF-8"));
        data.setLastModified(data.lastModified() + 5000);
        session.getSettings().getRefreshTimer().notifyAsync();
        waitForPromo("Deportes Max: 30 días gratis");
    }

    private static void waitForPromo(final String text) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                PromoBundle promo = ServiceRegistry.getInstance().getSession().getPromoBundle();
                return promo != null && text.equals(promo.getDescription());
            }
        });
    }
}
