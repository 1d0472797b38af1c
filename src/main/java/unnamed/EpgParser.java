/*
 * Reads an EPG feed event by event and adds the attributes of each program element to the
 * session's EpgStore. When the closing epg_info tag is reached, the store is flushed and the loop
 * ends. If the loop ends any other way, the finally block flushes what was stored, shows the
 * dialog session and loads the connection error resource. That includes reaching the end of the
 * document, a pull-parser error or any other exception.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EpgParser extends ContentParser {
    public void handle(XmlPullParser reader) {
        // Set at the closing epg_info element. A feed that fails or ends before it is cut off.
        boolean stop = false;
        try {
            boolean hasError = false;
            // Starts from the reader's current event, so the loop also works on a reader that an
            // earlier step has already advanced.
            int eventType = reader.getEventType();
            EpgStore store = ServiceRegistry.getInstance().getSession().getEpgStore();

            do {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = reader.getName();
                        if ("error".equals(name)) {
                            hasError = true;
                        } else if ("program".equals(name)) {
                            String channelId = reader.getAttributeValue(null, "channel_id");
                            String programName = reader.getAttributeValue(null, "program_name");
                            String description = reader.getAttributeValue(null, "description");
                            String startTime = reader.getAttributeValue(null, "start_time");
                            String stopTime = reader.getAttributeValue(null, "stop_time");
                            String genre = reader.getAttributeValue(null, "genre");
                            // The non-short-circuit | makes addProgram run for every program, even
                            // after an error has been seen.
                            hasError = hasError | store.addProgram(channelId, programName, description, startTime, stopTime, genre);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endName = reader.getName();
                        // The closing epg_info element flushes the store and ends the loop.
                        if ("epg_info".equals(endName)) {
                            stop = true;
                            store.flush();
                            // This break only leaves the switch; the loop is ended by the stop
                            // check below.
                            break;
                        }
                        break;
                }
                // The reader is not advanced once stop is set, so the loop condition sees stop and
                // exits.
                if (!stop) eventType = reader.next();
            } while (eventType != XmlPullParser.END_DOCUMENT && !stop);

        } catch (XmlPullParserException ex) {
        } catch (Exception e) {

        } finally {
            // stop is also false when the document ends normally without an epg_info end tag, so
            // that case takes the error path too.
            if (!stop) {
                // A cut-off feed commits what it read and shows the connection error, as the
                // document's own parser does.
                ServiceRegistry.getInstance().getSession().getEpgStore().flush();
                ServiceRegistry.getInstance().getAppController().getDialogSession().show();
                ServiceRegistry.getInstance().getResourceLoader().loadDocument("res://error_internet_connect.xml");
            }
        }
    }
}
