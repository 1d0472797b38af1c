package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void startKeyLoadsTheHomeScreenFromTheServer() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(PlayerController.class);
        assertTrue(ServiceRegistry.getInstance().getSession().getRootFolder().getChildren().size() > 0);
    }
}
