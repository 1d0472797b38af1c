package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class ContentParser {

	public void parseStream(InputStream source) {
		// A ParseException is dropped silently. A ParseFailure is logged.
		try {
			XmlParser reader = readDocument(source);
			handle(reader);
		} catch (ParseException e) {
		} catch (ParseFailure e) {
			e.report();
		}
	}

	public abstract void handle(XmlParser reader) throws ParseFailure;

	public void onError() {
	}

	public static ContentParser createParser(InputStream source) {
		ContentParser parser = null;
		try {
			XmlParser reader = readDocument(source);
			// The root element picks the subclass. An unknown root or a read error returns null
			// without parsing.
			parser = selectParser(reader);

			if (parser != null)
				parser.handle(reader);
		} catch (ParseException e) {
		} catch (ParseFailure e) {
			e.report();
		}

		return parser;
	}

	private static ContentParser selectParser(XmlParser reader) {
		ContentParser parser = null;

		try {
			// Consumes one event, so handle starts on the root element.
			reader.next();
			String elem = reader.getName();

			if ("ECDSTV".equals(elem))
				parser = new ContentXmlParser();
			else if ("app_server_mtv".equals(elem))
				parser = new ConfigXmlParser();
		} catch (IOException e) {
		} catch (ParseException e) {
		}

		return parser;
	}

	private static XmlParser readDocument(InputStream source) throws ParseException {
		XmlParser parser = XmlParserFactory.getInstance().newReader();
		parser.parse(source, null);
		return parser;
	}
}
