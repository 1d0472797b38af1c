/*
 * Builds a new Vector on each call holding one LocaleEntry: the Spanish file with code es.
 */
package unnamed;

import java.util.Vector;

public class LocaleList {
	public static Vector createLocales() {
		Vector items = new Vector();
		
		LocaleEntry entry;
		
		entry = new LocaleEntry();
		entry.setResourcePath("/localization/espanol.xml");
		entry.setCode("es");
		items.addElement(entry);
		
		return items;
	}
}
