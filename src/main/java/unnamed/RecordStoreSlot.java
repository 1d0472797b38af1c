package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * One record kept in its own named record store ("iacontroller", "iatext", "loccof"). Reading a
 * store that does not exist gives null; record store failures are swallowed.
 */
public class RecordStoreSlot {
    private String storeName;

    public RecordStoreSlot(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Returns the stored bytes, or null when the store is missing, empty or cannot be read.
     */
    public byte[] getBytes() {
        RecordStore store = null;
        byte[] data = null;
        try {
            store = RecordStore.openRecordStore(storeName, false);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            if (records.hasNextElement()) {
                data = store.getRecord(records.nextRecordId());
            }
            records.destroy();
        } catch (RecordStoreException e) {
        } finally {
            close(store);
        }
        return data;
    }

    /**
     * Writes data as the store's record, creating the store when needed.
     */
    public void setBytes(byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            if (records.hasNextElement()) {
                store.setRecord(records.nextRecordId(), data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            records.destroy();
        } catch (RecordStoreException e) {
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }
}
