package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J9 / J33: the favourite slots kept in the record "loccof"; J14: digits of a dialog's text slot. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoreFavoritesTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForTop(PlayerController.class);
    }

    @Test
    public void a_longPressKeepsTheHighlightedChannelUnderTheDigitForANewStore() throws Exception {
        Phone.press(Phone.FIRE);
        Phone.waitForTop(Context.class);
        Phone.press(Phone.RIGHT);
        Phone.longPress('5');
        assertEquals(2, new FavoriteSlots(new RecordStoreSlot("loccof")).getChannelAt(5));
    }

    @Test
    public void b_digitInATextSlotPlaysTheChannelOfThatSlot() throws Exception {
        ServiceRegistry.getInstance().getLocalizer().getFavorites().assign(4, 7);
        assertTrue(new InputHandler().handleKey(KeyEvent.create(1, '7')));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                ListItem active = ServiceRegistry.getInstance().getSession().getSettings().getChannelStore().getActiveItem();
                return active != null && active.getId() == 4;
            }
        });
    }

    /** A store never written reads as null; a second write replaces the record. */
    @Test
    public void c_recordStoreSlotKeepsTheLastWrite() throws Exception {
        RecordStoreSlot slot = new RecordStoreSlot("coretest");
        assertNull(slot.getBytes());
        slot.validate("yes".getBytes());
        slot.validate("no".getBytes());
        assertEquals("no", new String(new RecordStoreSlot("coretest").getBytes()));
    }
}
