package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The widget rules the screens rest on: painting, keys, bounds, scrolling, and the row list. */
public class UiWidgetsTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.home();
    }

    /**
     * A widget paints its fill and children only while visible, and only in a dirty area that
     * overlaps it; a label cuts a text too wide for it with dots; an item's image keeps its place
     * when only a part of the item is repainted.
     */
    @Test
    public void paintIsGuardedByClickableAndTheDirtyArea() {
        PlainPanel w = new PlainPanel();
        w.setBounds(new Rect(10, 10, 100, 40));
        w.setFilled(true);
        TextLabel label = new TextLabel();
        label.setText("Volumen alto");
        int width = label.getFont().stringWidth("Volumen");
        label.setBounds(new Rect(0, 0, width + 2 * label.padding, 20));
        w.addChild(label);
        UiRecorder r = new UiRecorder();
        w.paint(r.context(), new Rect(LayoutConstants.screenRect));
        String cut = r.text.toString().trim();
        assertTrue(cut, cut.endsWith("...") && label.getFont().stringWidth(cut) <= width);
        assertTrue(r.fills > 0);
        r = new UiRecorder();
        w.paint(r.context(), new Rect(0, 50, 240, 20));
        w.setVisible(false);
        w.paint(r.context(), new Rect(LayoutConstants.screenRect));
        assertEquals(0, r.fills + r.text.length());
        ImageTextItem item = new ImageTextItem();
        item.image = javax.microedition.lcdui.Image.createImage(8, 8);
        item.setBounds(new Rect(10, 10, 100, 24));
        r = new UiRecorder();
        item.paint(r.context(), new Rect(10, 10, 100, 24));
        item.paint(r.context(), new Rect(12, 14, 50, 10));
        assertEquals(r.images.elementAt(0), r.images.elementAt(1));
    }

    /** Children take a key first; a widget's own listener fires on a pressed fire key while shown and focused. */
    @Test
    public void keysReachTheListenerOnlyWhenShownAndFocused() {
        final int[] fired = new int[2];
        Widget parent = new Widget();
        Widget child = new Widget();
        parent.addChild(child);
        parent.setListener(new WidgetListener() {
            public void onAction(Widget w) {
                fired[0]++;
            }
        });
        child.setListener(new WidgetListener() {
            public void onAction(Widget w) {
                fired[1]++;
            }
        });
        assertFalse(parent.handleKey(KeyEvent.create(1, Phone.FIRE)));
        parent.setFocused(true);
        assertFalse(parent.handleKey(KeyEvent.create(2, Phone.FIRE)));
        assertFalse(parent.handleKey(KeyEvent.create(1, Phone.DOWN)));
        assertTrue(parent.handleKey(KeyEvent.create(1, Phone.FIRE)));
        assertArrayEquals(new int[] {0, 1}, fired);
        child.setFocused(false);
        assertTrue(parent.handleKey(KeyEvent.create(1, Phone.FIRE)));
        parent.setShown(false);
        assertFalse(parent.handleKey(KeyEvent.create(1, Phone.FIRE)));
        assertArrayEquals(new int[] {1, 1}, fired);
    }

    /** Bounds are a widget's own; under a panel they are offsets that follow the panel. */
    @Test
    public void boundsAreOwnAndFollowThePanel() {
        assertNotSame(new Widget().getBounds(), new Widget().getBounds());
        PlainPanel panel = new PlainPanel();
        panel.setBounds(new Rect(0, 54, 240, 244));
        Widget child = new Widget();
        panel.addChild(child);
        child.setBounds(new Rect(4, 3, 20, 10));
        assertEquals(new Rect(4, 57, 20, 10), child.getBounds());
        panel.setBounds(new Rect(10, 0, 240, 244));
        assertEquals(new Rect(14, 3, 20, 10), child.getBounds());
    }

    /** With a long stored promo, down and up scroll the start screen's panel 10 pixels, keeping its parts. */
    @Test
    public void longPromoScrollsWithTheKeys() throws Exception {
        String text = "";
        for (int i = 0; i < 40; i++) {
            text += "Texto largo de la promo " + i + " ";
        }
        new RecordStoreSlot("iatext").setBytes(text.getBytes());
        ViewController start = new StartScreenFactory(se.melterel.tvclient.RichMediaMIDlet.getInstance()).createStartScreen();
        Widget panel = (Widget) start.getTopPage().getChildren().elementAt(0);
        Widget title = (Widget) panel.getChildren().elementAt(1);
        int y = title.getBounds().y;
        Phone.press(Phone.DOWN);
        assertEquals(y - 10, title.getBounds().y);
        assertEquals(3, panel.getChildren().size());
        Phone.press(Phone.UP);
        assertEquals(y, title.getBounds().y);
    }

    /** The volume item of the TV screen's options paints its whole label inside itself. */
    @Test
    public void volumeItemPaintsItsWholeLabel() {
        PlainPanel popup = new PlainPanel();
        popup.setBounds(new Rect(10, 222, 220, 24));
        popup.addChild(MenuItem.sliderItem);
        String volume = ServiceRegistry.getInstance().getTranslationTable().getTranslation(100);
        for (int i = 0; i < 2; i++) {
            UiRecorder r = new UiRecorder();
            popup.paint(r.context(), new Rect(popup.getBounds()));
            assertEquals(volume + " ", r.text.toString());
        }
    }

    /**
     * A channel list of 5 entries as the detail style builds it: 3 rows fit, laid out inside the
     * list; down and up move the selection, slide the rows over the entries at the edges and wrap
     * around; the selected row's redraw request reaches the window page; fire reports the entry.
     */
    @Test
    public void itemListRowsSitInTheListAndFollowTheKeys() {
        final Object[] selectedRow = new Object[1];
        final int[] chosen = {-1};
        PlainPanel page = new PlainPanel();
        page.setBounds(new Rect(LayoutConstants.contentRect));
        ItemList list = new ItemList(12, 2, true, false, true, true);
        list.setBounds(new Rect(LayoutConstants.pageRect));
        list.setItemClass(ChannelRowView.class);
        list.setCountProvider(new Locator() {
            public int getRowCount(ItemList l) {
                return 5;
            }

            public Object lookup(ItemList l, int column, int selectedRow) {
                return column == 0 ? "Canal" + selectedRow : null;
            }
        });
        list.setListener(new WidgetListener() {
            public void onAction(Widget w) {
            }

            public void onShow(ItemList l, int index) {
                chosen[0] = index;
            }

            public void onCancel(Widget selected) {
                selectedRow[0] = selected;
            }
        });
        page.addChild(list);
        list.rebuildItems();
        assertEquals(3, list.getItemCount());
        assertEquals("Canal0 Canal1 Canal2 ", paint(list));
        Rect lb = list.getBounds();
        Rect first = ((Widget) selectedRow[0]).getBounds();
        assertEquals(lb.x, first.x);
        assertEquals(lb.y + LayoutConstants.pageHeaderRect.height, first.y);
        int[] keys = {Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.UP, Phone.UP};
        int[] index = {1, 2, 3, 4, 0, 4, 3};
        String[] rows = {null, null, "Canal1 Canal2 Canal3 ", "Canal2 Canal3 Canal4 ", "Canal0 Canal1 Canal2 ", "Canal2 Canal3 Canal4 ", null};
        for (int i = 0; i < keys.length; i++) {
            assertTrue(list.handleKey(KeyEvent.create(1, keys[i])));
            assertEquals(index[i], list.getSelectedIndex());
            if (rows[i] != null) {
                assertEquals(rows[i], paint(list));
            }
        }
        Rect b = ((Widget) selectedRow[0]).getBounds();
        assertTrue(b.x == lb.x && b.y > lb.y && b.y + b.height <= lb.y + lb.height);
        page.takePendingUpdates();
        ((Widget) selectedRow[0]).invalidate();
        assertEquals(1, page.pendingCount());
        list.handleKey(KeyEvent.create(1, Phone.FIRE));
        assertEquals(3, chosen[0]);
    }

    /** The titles the list paints, in order. */
    static String paint(ItemList list) {
        UiRecorder r = new UiRecorder();
        list.paint(r.context(), new Rect(LayoutConstants.screenRect));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("Canal\\d").matcher(r.text);
        String titles = "";
        while (m.find()) {
            titles += m.group() + " ";
        }
        return titles;
    }
}
