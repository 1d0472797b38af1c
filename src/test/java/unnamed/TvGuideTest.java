package unnamed;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/** The TV screen's guide shows the programme of the channel playing that is on now, and the down key the next one. */
public class TvGuideTest {
    @Test
    public void guideShowsTheProgrammeOnNowAndStepsToTheNext() throws Exception {
        // The data's daily programmes in a zone where it is now 10:xx: Noticias 24 has "La mañana"
        // (09:00-13:00) on and "Telediario 1" next.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        String zone = String.format("GMT%+03d:00", ((10 - hour + 24) % 24 + 12) % 24 - 12);
        String xml = new String(Files.readAllBytes(Paths.get("stubs/tvdata.xml")), "UTF-8");
        Phone.useData(xml.replace("GMT+01:00", zone));
        ChannelsListTest.openList();
        Phone.press(Phone.FIRE);
        Phone.waitForTop(PlayerScreen.class);
        waitForGuide("La mañana");
        Phone.press(Phone.DOWN);
        waitForGuide("Telediario 1");
    }

    private static void waitForGuide(String name) throws Exception {
        Phone.waitFor(() -> {
            UiRecorder screen = new UiRecorder();
            Phone.top().getTopPage().paint(screen.context(), new Rect(LayoutConstants.screenRect));
            return screen.text.indexOf(name) >= 0;
        });
    }
}
