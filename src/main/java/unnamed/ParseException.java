package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The pull parser's exception (kXML2 XmlPullParserException) under the name the parsers catch.
 */
public class ParseException extends XmlPullParserException {

    public ParseException(String message, XmlPullParser parser, Throwable cause) {
        super(message, parser, cause);
    }
}
