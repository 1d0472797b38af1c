/*
 * Maps enum ids, kept as decimal strings, to translated text read from the XML resource of the
 * selected LocaleEntry. setSource reloads the table and refreshes the screen, and getTranslation
 * returns an empty string for unknown ids.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TranslationTable {
	private String version;
	private LocaleEntry source;
	private Hashtable translations;
	
	public LocaleEntry getSource() {
		return source;
	}
	
	public String getLocaleCode() {
		return source.getCode();
	}
	
	public String getTranslation(int enumId) {
		// Ids are looked up by their decimal text, so 12 is looked up as "12", matching the enum
		// attribute.
		String s = (String) translations.get(new Integer(enumId).toString());
		if (s == null) return "";
		return s;
	}
	
	public void setSource(LocaleEntry loc) {
		source = loc;
		loadTranslations();
		WindowManager.getInstance().refreshScreen();
	}
	
	private void loadTranslations() {
		// A null source keeps the previous table.
		if (source == null) return;
		translations = new Hashtable();
		InputStream is = null;
		try {
			is = getClass().getResourceAsStream(getSource().getResourcePath());
			readStream(is);
		} catch (Exception e) {}
		
		is = null;
		System.gc();
	}
	
	private void readStream(InputStream is) throws IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(is, "UTF-8");
		
			try {
				parseEntries(parser);
			} catch (Exception e) {}
		} catch (XmlPullParserException e) {
		}
	}
	
	/**
	 * Visits every parse event until END_DOCUMENT. Each string element with both enum and
	 * translation attributes adds an entry, a repeated enum overwrites the earlier one, and the
	 * root's version attribute is kept. A parse error stops the walk, and entries read so far stay
	 * in the table.
	 */
	private void parseEntries(XmlPullParser parser) throws Exception {
		boolean done  = false;
		int eventType;
		String name;
		String enumId = null, text = null;
		
		do {
			eventType = parser.getEventType();
			name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("string".equals(name)) {
					enumId = parser.getAttributeValue(null, "enum");
					text = parser.getAttributeValue(null, "translation");
					if (enumId != null && text != null) {
						translations.put(enumId, text);
					}
				} else if ("tvclient_translate".equals(name)) {
					version = parser.getAttributeValue(null, "version");
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				done = true;
				break;
			}
			parser.next();
		} while (!done);
	}
}
