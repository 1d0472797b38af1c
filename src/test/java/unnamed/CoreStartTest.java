/*
 * Four JAD properties are set before the MIDlet starts. The first test checks the language and a
 * translation while the start screen is still up, then checks the config values after the start
 * key. The second test feeds documents carrying only server_time and reads the time shown on the
 * primary button.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The MIDlet constructs its services from the JAD, with its language and translations; the clock runs on server time. */
public class CoreStartTest {
    @BeforeClass
    public static void start() throws Exception {
        // Each line ends in a newline, because startMidlet drops the JAD's own line with the same
        // key before appending these.
        Phone.jadExtra = "Time-Zone: GMT-05:00\nDefault-Server-TimeOut: 45000\nForce-AS-Header: X-Operator=demo\n"
                + "Help-Url-Main-Screen: http://localhost/help\n";
        Phone.start();
    }

    @Test
    public void jadPropertiesAndTranslationsOutliveTheSessionResetOfTheStartKey() throws Exception {
        ServiceRegistry r = ServiceRegistry.getInstance();
        assertEquals("es", r.getLocalizer().getLanguage());
        assertEquals("Iniciar", r.getTranslationTable().getTranslation(8));
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(HomeScreen.class);
        ClientConfig c = r.getSession().getSettings();
        assertEquals("GMT-05:00", c.getGmtZone());
        assertEquals(45000, c.getServerTimeout());
        assertEquals("demo", c.getExtraHeaders().get("X-Operator"));
        assertEquals("http://localhost/help", c.getMainScreenHelpUrl());
    }

    /** The clock shows server_time in the JAD's zone, an hour later in summer. */
    @Test
    public void clockShowsServerTimeInTheJadZone() throws Exception {
        // 12:34 UTC less the JAD's five hours gives 07:34.
        assertEquals("07:34", clockAt(1263558840000L)); // 2010-01-15 12:34 UTC
        assertEquals("08:34", clockAt(1279197240000L)); // 2010-07-15 12:34 UTC
    }

    private static String clockAt(long serverTime) throws Exception {
        String doc = "<app_server_mtv><server_time>" + serverTime + "</server_time></app_server_mtv>";
        // Parsed as the loader would parse it, which sets the server time the clock then shows.
        ContentParser.createParser(new ByteArrayInputStream(doc.getBytes("UTF-8"))).onParsed();
        return ImageButton.createPrimary(true).getMenuItem().getText();
    }
}
