package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The favourite channels on the digit keys: slot 0-9 holds a channel id, or -1 when empty. Every
 * change is written to the record store it was loaded from and notifies the listeners.
 */
public class FavoriteSlots extends EventDispatcher {
    private int[] slots = new int[10];
    private RecordStoreSlot store;

    /**
     * Reads the slots from the store; a missing or unreadable record leaves every slot empty.
     */
    public FavoriteSlots(RecordStoreSlot store) {
        this.store = store;
        for (int i = 0; i < slots.length; i++) {
            slots[i] = -1;
        }
        byte[] data = store.getBytes();
        if (data != null) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                for (int i = 0; i < slots.length; i++) {
                    slots[i] = in.readInt();
                }
            } catch (IOException e) {
            }
        }
    }

    /** The slot holding the channel, or -1. */
    public synchronized int findSlot(int channelId) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == channelId) {
                return i;
            }
        }
        return -1;
    }

    /** The channel id in the slot, or -1 when it is empty. */
    public synchronized int getChannelAt(int slot) {
        return slots[slot];
    }

    /** Puts the channel on the slot, taking it off any other slot: a channel has one digit. */
    public void assign(int channelId, int slot) {
        synchronized (this) {
            int old = findSlot(channelId);
            if (old != -1) {
                slots[old] = -1;
            }
            slots[slot] = channelId;
        }
        changed();
    }

    public void clearSlot(int slot) {
        synchronized (this) {
            slots[slot] = -1;
        }
        changed();
    }

    private void changed() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            synchronized (this) {
                for (int i = 0; i < slots.length; i++) {
                    out.writeInt(slots[i]);
                }
            }
            store.setBytes(bytes.toByteArray());
        } catch (IOException e) {
        }
        notifyAsync();
    }
}
