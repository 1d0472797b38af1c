package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The kXML2 pull parser seen through the names the parsers use: parse(InputStream, encoding)
 * sets the input, getAttribute(ns, name) reads an attribute, and every pull parser exception
 * comes out as a ParseException.
 */
public class XmlParser extends KXmlParser {

    /**
     * Starts reading the stream; a null encoding means autodetect. A null stream gives a
     * ParseException.
     */
    public void parse(InputStream in, String encoding) throws ParseException {
        if (in == null) {
            throw new ParseException("no input", this, null);
        }
        try {
            setInput(in, encoding);
        } catch (XmlPullParserException e) {
            throw new ParseException(e.getMessage(), this, e);
        }
    }

    /**
     * The attribute's value, or null when it is absent. A null namespace matches any.
     */
    public String getAttribute(String namespace, String name) {
        return getAttributeValue(namespace, name);
    }

    public int getEventType() throws ParseException {
        try {
            return super.getEventType();
        } catch (XmlPullParserException e) {
            throw new ParseException(e.getMessage(), this, e);
        }
    }

    public int next() throws ParseException, IOException {
        try {
            return super.next();
        } catch (XmlPullParserException e) {
            throw new ParseException(e.getMessage(), this, e);
        }
    }
}
