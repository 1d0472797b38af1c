/*
 * Base for XML content parsers built on a kXML pull parser. parseStream feeds a stream to a
 * subclass that is already chosen. createParser instead reads the first event, picks
 * ContentXmlParser for an ECDSTV root or ConfigXmlParser for an app_server_mtv root, and hands the
 * same reader to it. An XmlPullParserException is dropped, while a ParseFailure is reported.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ContentParser {

	public void parseStream(InputStream source) {
		// An XmlPullParserException is dropped silently. A ParseFailure is logged.
		try {
			XmlPullParser reader = readDocument(source);
			handle(reader);
		} catch (XmlPullParserException e) {
		} catch (ParseFailure e) {
			e.report();
		}
	}

	public abstract void handle(XmlPullParser reader) throws ParseFailure;

	public void onParsed() {
	}

	public static ContentParser createParser(InputStream source) {
		ContentParser parser = null;
		try {
			XmlPullParser reader = readDocument(source);
			// selectParser has already advanced the reader by one event, so handle continues from
			// the root element. Any other root name gives null, and nothing is parsed or returned.
			parser = selectParser(reader);

			if (parser != null)
				parser.handle(reader);
		} catch (XmlPullParserException e) {
		} catch (ParseFailure e) {
			e.report();
		}

		return parser;
	}

	private static ContentParser selectParser(XmlPullParser reader) {
		ContentParser parser = null;

		try {
			reader.next();
			String elem = reader.getName();

			if ("ECDSTV".equals(elem))
				parser = new ContentXmlParser();
			else if ("app_server_mtv".equals(elem))
				parser = new ConfigXmlParser();
		} catch (IOException e) {
		} catch (XmlPullParserException e) {
		}

		return parser;
	}

	private static XmlPullParser readDocument(InputStream source) throws XmlPullParserException {
		XmlPullParser parser = new KXmlParser();
		// With a null encoding, kXML detects the encoding from the stream.
		parser.setInput(source, null);
		return parser;
	}
}
