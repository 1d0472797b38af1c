package unnamed;

/**
 * Hands out XML readers (the role of the pull parser factory).
 */
public class XmlParserFactory {
    private static XmlParserFactory instance = null;

    public static synchronized XmlParserFactory getInstance() {
        if (instance == null) {
            instance = new XmlParserFactory();
        }
        return instance;
    }

    public XmlParser newReader() {
        return new XmlParser();
    }
}
