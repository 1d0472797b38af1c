package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The favourite slots kept in the record "loccof"; a digit in a dialog's text slot plays the channel of that slot. */
public class CoreFavoritesTest {
    @Test
    public void digitInATextSlotPlaysTheChannelTheRecordKeepsUnderIt() throws Exception {
        Phone.home();
        ServiceRegistry.getInstance().getLocalizer().getFavorites().assign(4, 7);
        assertEquals(4, new FavoriteSlots(new RecordStoreSlot("loccof")).getChannelAt(7));
        assertTrue(new InputHandler().handleKey(KeyEvent.create(1, '7')));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                ListItem active = ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().getActiveItem();
                return active != null && active.getId() == 4;
            }
        });
    }
}
