/*
 * Static helpers. The time helpers give server-adjusted time, local day bounds and hour:minute
 * text, all on a calendar whose zone comes from the session settings and switches for daylight
 * saving by month. The rest cover a comparator-driven bubble sort, byte-wise percent-encoding,
 * translated month names, Vector insertion and identity de-duplication, string replace and split,
 * integer-list parsing, and null-aware equality checks. Time helpers read the session through
 * ServiceRegistry on every call, so a session with settings must exist before they are used.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class MiscUtil {
	public static Date serverDate() {
		return new Date(serverTimeMillis());
	}

	public static long serverTimeMillis() {
		// The offset is subtracted, so a positive offset means the local clock runs ahead; local
		// 1000000 ms with offset 5000 gives 995000.
		long serverOffset = ServiceRegistry.getInstance().getSession().getSettings().getServerTimeOffset();
		return System.currentTimeMillis() - serverOffset;
	}

	// searches for the start of a day
	public static long startOfDay(Date d) {
		Calendar cal = getLocalCalendar(d);
		// Strips the local-calendar hour, minute, second and millisecond from the instant; at
		// 14:30:15.250 it subtracts 14*3600000 + 30*60000 + 15000 + 250 = 52215250 ms.
		return cal.getTime().getTime() - cal.get(Calendar.HOUR_OF_DAY) * 1000L * 3600 - cal.get(Calendar.MINUTE) * 1000L * 60 - cal.get(Calendar.SECOND) * 1000L - cal.get(Calendar.MILLISECOND);
	}

	// searches for the end of a day
	public static long endOfDay(Date d) {
		// Adds 86399999 ms, the last millisecond of a fixed 24-hour day after the start.
		return startOfDay(d) + (1000 * 3600 * 24 - 1);
	}
	
	// days of month on which daylight saving time starts and ends, one per year from 2006
	private static int[] springDays = new int[] {26,25,30,29,28,27,25,31,30,29,27,26,25,31,29,28,27,26,31,30};
	private static int[] autumnDays = new int[] {29,28,26,25,31,30,28,27,26,25,30,29,28,27,25,31,30,29,27,26};

	// modifies the timezone of the given date to a java timezone string according
	// to the current session's gmt offset
	public static Calendar getLocalCalendar(Date date) {
		// Stays false unless a month branch sets it, so the calendar keeps the getGmtZone zone by
		// default.
		boolean isDls = false;

		ClientConfig cfg = ServiceRegistry.getInstance().getSession().getSettings();
		
		Calendar tmpCal = Calendar.getInstance(TimeZone.getTimeZone(cfg.getGmtZone()));
		tmpCal.setTime(date);
		
		// With DisplayUtil.noDaylightSaving set, no daylight-saving check is done and the calendar keeps
		// the getGmtZone zone.
		if (!DisplayUtil.noDaylightSaving) {
			// Calendar.MONTH is zero-based here: cases 3 to 8 are always treated as daylight
			// saving, while cases 2 and 9 depend on the day-of-month tables.
			switch (tmpCal.get(Calendar.MONTH)) {
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					isDls = true;
					break;
				case 9:
					try {
						// The table index is the year's offset from the table's first year,
						// wrapped by the table length. A year before the first gives a negative
						// index, whose exception is swallowed, leaving isDls false.
						if (tmpCal.get(Calendar.DATE) < autumnDays[(tmpCal.get(Calendar.YEAR) - 2006) % autumnDays.length]) {
							isDls = true;
						} else {
							isDls = false;
						}
					} catch (Exception e) {
					}
					break;
				case 2:
					try {
						// In case 2, daylight saving starts on the listed day itself (>=), whereas
						// in case 9 it ends before the listed day (<).
						if (tmpCal.get(Calendar.DATE) >= springDays[(tmpCal.get(Calendar.YEAR) - 2006) % springDays.length]) {
							isDls = true;
						} else {
							isDls = false;
						}
					} catch (Exception e) {
						// ignore missing year
					}
					break;
				default:
					isDls = false;
			}
			if (isDls) {
				// Only the zone changes; the instant set earlier stays, so later field reads are
				// shifted into the getGmtLabel zone.
				tmpCal.setTimeZone(TimeZone.getTimeZone(cfg.getGmtLabel()));
			}
		}
		return tmpCal;
	}


	/**
	 * sorts a vector of objects according to a user-defined comparison algorithm
	 * @param data
	 * @param comp
	 */
	public static void sort(Vector data, SortComparator comp) {
		// Bubble sort in place: compare(a, b) returning true means a belongs before b. Each outer
		// pass settles one more element at the end. Equal elements are never swapped, so their
		// order is kept, and vectors of size 0 or 1 are left untouched.
		int len = data.size();

		for (int k = 0; k < len - 1; k++) {
			for (int i = 0; i < len - 1 - k; i++) {
				if (comp.compare(data.elementAt(i + 1), data.elementAt(i))) {
					Object t = data.elementAt(i);
					data.setElementAt(data.elementAt(i + 1), i);
					data.setElementAt(t, i + 1);
				}
			}
		}
	}

	/**
	 * Works on the platform-default byte encoding, escaping the listed ASCII punctuation and space
	 * as uppercase %XX and copying other printable bytes unchanged.
	 */
	public static String urlEncode(String str) {
		byte[] buffer = str.getBytes();
		StringBuffer buf = new StringBuffer(buffer.length);

		for (int c = 0; c < buffer.length; c++) {
			byte b = buffer[c];

			switch (b) {
				case ' ' :
					buf.append("%20");
					break;
				case '"' :
					buf.append("%22");
					break;
				case '#' :
					buf.append("%23");
					break;
				case '$' :
					buf.append("%24");
					break;
				case '%' :
					buf.append("%25");
					break;
				case '&' :
					buf.append("%26");
					break;
				case '+' :
					buf.append("%2B");
					break;
				case ',' :
					buf.append("%2C");
					break;
				case '/' :
					buf.append("%2F");
					break;
				case ':' :
					buf.append("%3A");
					break;
				case ';' :
					buf.append("%3B");
					break;
				case '<' :
					buf.append("%3C");
					break;
				case '=' :
					buf.append("%3D");
					break;
				case '>' :
					buf.append("%3E");
					break;
				case '?' :
					buf.append("%3F");
					break;
				case '@' :
					buf.append("%40");
					break;
				case '[' :
					buf.append("%5B");
					break;
				case '\\' :
					buf.append("%5C");
					break;
				case ']' :
					buf.append("%5D");
					break;
				case '^' :
					buf.append("%5E");
					break;
				case '`' :
					buf.append("%60");
					break;
				case '{' :
					buf.append("%7B");
					break;
				case '|' :
					buf.append("%7C");
					break;
				case '}' :
					buf.append("%7D");
					break;
				case '~' :
					buf.append("%7E");
					break;
				default :
					// Bytes are signed, so this also catches every byte from 0x80 up; OR-ing 0x100
					// forces three hex digits and substring(1) drops the leading 1, e.g. 0x0A
					// becomes "10a", then "0a".
					if (b < 32) {
						buf.append('%');
						// always two hex digits of the unsigned byte value
						buf.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
					} else if (b > 127) {
						buf.append('%');
						buf.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
					} else {
						buf.append((char) b);
					}
			}
		}

		return buf.toString();
	}

	public static String getMonthName(int month) {
		// Builds all twelve translations on every call; month must be 0 to 11 or the array access
		// throws.
		String[] months = {
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(807),
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(808),
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(809),
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(810),
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(811),
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(812),
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(813),
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(814),
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(815),
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(816),
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(817),
			ServiceRegistry.getInstance().getTranslationTable().getTranslation(818)
		};
		return months[month];
	}

	/**
	 * inserts count elements of src, starting at srcStart, into the destination vector at dstStart
	 */
	public static void copyElements(Vector src, int srcStart, Vector dst, int dstStart, int count) {
		// Each insert shifts existing dst elements right, e.g. inserting 2 elements at dstStart 1
		// into [a, b] gives [a, x, y, b].
		int i = 0;

		while (i < count) {
			dst.insertElementAt(src.elementAt(srcStart + i), dstStart + i);
			i++;
		}
	}

	/**
	 * An O(n^2) algorithm to remove duplicate references/pointers from vector.
	 * Note that distinct pointers that are .equals or duplicate .toStrings will still
	 * remain inside the vector.
	 */
	public static void removeDuplicates(Vector input) {
		if (input == null) {
			return;
		}

		// size() is re-read each pass because removals shrink the vector.
		for (int i = 0; i < input.size(); i++) {
			Object curr = input.elementAt(i);

			// Scanning backward from the end keeps removals from shifting indices not yet visited;
			// the first occurrence of each reference is the one kept.
			for (int j = input.size() - 1; j > i; j--) {
				if (curr == input.elementAt(j)) {
					input.removeElementAt(j);
				}
			}
		}
	}

	/**
	 * Hours and minutes come from the local calendar and are zero-padded to two digits, so 9:05
	 * becomes "09:05".
	 */
	public static String formatHourMinute(long time) {
		Calendar cal = getLocalCalendar(new Date(time));
		
		String hourStr = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		if (hourStr.length() < 2) {
			hourStr = "0" + hourStr;
		}
		String minuteStr = Integer.toString(cal.get(Calendar.MINUTE));
		if (minuteStr.length() < 2) {
			minuteStr = "0" + minuteStr;
		}
		return hourStr + ":" + minuteStr;
	}

	/**
	 * Maps the characters '1' to '9' to 1 to 9; every other value yields -1.
	 */
	public static int digitValue(int unicode) {
		int val = -1;

		switch (unicode) {
			case '1' :
				val = 1;
				break;
			case '2' :
				val = 2;
				break;
			case '3' :
				val = 3;
				break;
			case '4' :
				val = 4;
				break;
			case '5' :
				val = 5;
				break;
			case '6' :
				val = 6;
				break;
			case '7' :
				val = 7;
				break;
			case '8' :
				val = 8;
				break;
			case '9' :
				val = 9;
				break;
		}
		return val;
	}

	/**
	 * Replaces non-overlapping matches left to right by cutting the string after each match, e.g.
	 * ("a.b.c", ".", "/") gives "a/b/c".
	 */
	public static String replaceAll(String text, String replace, String by) {
		StringBuffer buf = new StringBuffer();
		String str = text;
		int off = str.indexOf(replace);

		while (off != -1) {
			buf.append(str.substring(0, off)).append(by);
			str = str.substring(off + replace.length());
			off = str.indexOf(replace);
		}
		buf.append(str);
		return buf.toString();
	}
	
	/**
	 * Comma-separated form, e.g. "1,x,,3" gives [1, Integer.MIN_VALUE, 3] since empty pieces are
	 * dropped.
	 */
	public static int[] parseIntList(String intList) {
		return parseIntArray(intList,',');
	}
	
	public static int[] parseIntArray(String intList, char ch) {
		String[] elements = splitString(intList,ch);
		int[] result = new int[elements.length];
		for (int i=0; i<result.length; ++i) {
			try {
				result[i] = Integer.parseInt(elements[i]);
			}
			catch (NumberFormatException ex) {
				// Integer.MIN_VALUE marks an entry that failed to parse, keeping the result the
				// same length as the pieces.
				result[i] = Integer.MIN_VALUE;
			}
		}
		return result;
	}

	public static String[] splitString(String hay, char needle) {
		Vector result = new Vector();

		while (hay.indexOf(needle) >= 0) {
			int k = hay.indexOf(needle);
			String piece = hay.substring(0, k);
			// Empty pieces from adjacent, leading or trailing separators are skipped, so "a,,b,"
			// splits to ["a", "b"] and "" to an empty array.
			if (!"".equals(piece)) {
				result.addElement(piece);
			}
			hay = hay.substring(k + 1);
		}
		if (!"".equals(hay)) {
			result.addElement(hay);
		}
		String[] res = new String[result.size()];
		result.copyInto(res);
		return res;
	}

	/**
	 * Two nulls are equal and one null is not; otherwise the strings are compared character by
	 * character.
	 */
	public static boolean stringsEqual(String a, String b) {
		if (a == null && b == null) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a.length() != b.length()) {
			return false;
		}
		for (int i = 0; i < a.length(); ++i) {
			if (a.charAt(i) != b.charAt(i)) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean integerArraysEqual(Integer[] a, Integer[] b) {
		// Unlike intArraysEqual, two null arrays compare as unequal here; elements are compared
		// with equals.
		if (a==null || b==null) {
			return false;
		}
		if (a.length!=b.length) {
			return false;
		}
		for (int i=0;i<a.length;++i) {
			if (!a[i].equals(b[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Null-aware like stringsEqual: two nulls are equal, a single null is not.
	 */
	public static boolean intArraysEqual(int[] a, int[] b) {
		if (a == null && b == null) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a.length != b.length) {
			return false;
		}
		for (int i = 0; i < a.length; ++i) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true when the platform name ends with "SDK".
	 */
	public static boolean isSdkPlatform() {
		String platform = System.getProperty("microedition.platform");
		return platform.endsWith("SDK");
	}
}
