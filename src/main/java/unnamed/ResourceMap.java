/*
 * Caches ImageResource entries by URL in a hashtable, backed by the "rescache" record store. The
 * constructor loads every record into the table. saveEntry adds or overwrites a record and may
 * clear the whole cache when size limits are hit. getEntry reads a record back only when
 * invalidateEntry has dropped the entry's image and data. The store is opened lazily and stays
 * open; closeStore clears the field so the next access reopens it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class ResourceMap {
	private Hashtable entries = new Hashtable();
	private javax.microedition.rms.RecordStore store = null;

	public ResourceMap() {
		// The local shadows the field; openStore has already set the field as well.
		RecordStore store = openStore();

		try {
			RecordEnumeration records = store.enumerateRecords(null, null, false);

			while (records.hasNextElement()) {
				byte[] data = store.getRecord(records.nextRecordId());

				ImageResource imageResource = ImageResource.deserialize(data);

				entries.put(imageResource.getUrl(), imageResource);
			}
			records.destroy();
		} catch (RecordStoreException e) {
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

	public synchronized void saveEntry(ImageResource res) {
		// With a positive limit, oversized resources are skipped without an error. For example, a
		// limit of 20000 skips a 25000-byte image.
		if (DisplayUtil.maxEntrySize > 0 && res.data.length > DisplayUtil.maxEntrySize)
			return;

		RecordStore store = openStore();

		try {
			// Past the store limit, every known record is deleted and the table cleared, not just
			// old entries. Entries with record id 0 are not deleted.
			if (DisplayUtil.maxStoreSize > 0 && store.getSize() > DisplayUtil.maxStoreSize) {
				Enumeration values = entries.elements();
				while (values.hasMoreElements()) {
					ImageResource entry = (ImageResource) values.nextElement();
					if (entry.recordId != 0)
						store.deleteRecord(entry.recordId);
				}
				entries.clear();
			}

			byte[] data;
			if (!entries.containsKey(res.getUrl())) {
				// The id is needed before serializing, because it is written into the record.
				// addRecord must then return that same id.
				int id = store.getNextRecordID();
				res.recordId = id;
				data = ImageResource.serialize(res);

				int dataId = store.addRecord(data, 0, data.length);
				if (id != dataId) {
					throw new RecordStoreException("Unexpected record id");
				}
			} else {
				// A URL already cached keeps its old record id, and the record is overwritten in
				// place.
				res.recordId = ((ImageResource) entries.get(res.getUrl())).recordId;
				data = ImageResource.serialize(res);
				store.setRecord(res.recordId, data, 0, data.length);
			}

			entries.put(res.getUrl(), res);
		} catch (RecordStoreFullException e) {
			// A full store drops both the table and the whole record store. The entry being saved
			// is not kept, and the next openStore recreates an empty store.
			entries = new Hashtable();
			try {
				closeStore();
				RecordStore.deleteRecordStore("rescache");
			} catch (RecordStoreException e1) {
				throw new RuntimeException(e1.getMessage());
			}
		} catch (RecordStoreException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public synchronized ImageResource getEntry(String key) {
		ImageResource entry = (ImageResource) entries.get(key);
		if (entry == null) {
			return null;
		}

		// In-memory data or image is returned directly. Only when both are null is the record
		// read, and then only its data is copied back; the image stays null.
		if (entry.image != null || entry.data != null) {
			return entry;
		}

		RecordStore store = openStore();

		try {
			byte[] bytes = store.getRecord(entry.recordId);
			ImageResource restored = ImageResource.deserialize(bytes);

			entry.data = restored.data;
		} catch (RecordStoreException e) {
			throw new RuntimeException(e.getMessage());
		}

		return entry;
	}

	public void invalidateEntry(CachedImage target) {
		ImageResource entry = (ImageResource) entries.get(target.getUrl());

		if (entry != null) {
			// The record id is kept, so a later getEntry can reload the data from the store.
			entry.data = null;
			entry.image = null;
			System.gc();
		}
	}

	private synchronized RecordStore openStore() {

		if (store == null)
			try {
				// The create flag makes a missing store be created rather than throw.
				store = javax.microedition.rms.RecordStore.openRecordStore("rescache", true);
			} catch (RecordStoreNotFoundException e) {
				throw new RuntimeException(e.getMessage());
			} catch (RecordStoreFullException e) {
				throw new RuntimeException(e.getMessage());
			} catch (RecordStoreException e) {
				throw new RuntimeException(e.getMessage());
			}

		return store;

	}

	public synchronized void closeStore() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				throw new RuntimeException(e.getMessage());
			} catch (RecordStoreException e) {
				throw new RuntimeException(e.getMessage());
			} finally {
				// The field is cleared even when closing fails, so the next openStore tries a
				// fresh open.
				store = null;
			}
		}
	}
}
