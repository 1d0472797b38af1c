/*
 * Walks an XML document with an XmlPullParser from its current event and hands each recognized
 * section to a dedicated sub-parser. Plain text values go straight into the session or the record
 * store. handle keeps the last recognized start tag as a small state number so the TEXT event that
 * follows can be routed, and every end tag clears that state. Error elements and the first user
 * dialog are written into the shared session. onParsed must run after handle for a dialog queued
 * during parsing to get the queue's signal. Any parse failure falls back to a bundled
 * connection-error dialog.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Routes each known top-level element to its own parser. The loop stops at the closing
 * app_server_mtv tag or at the end of the document.
 */
public class ConfigXmlParser extends ContentParser {
  /**
   * Set by handle once a user dialog has been enqueued and never cleared, so it also holds for
   * later handle calls on the same instance.
   */
  private boolean userDialogShown = false;

  public void handle(XmlPullParser parser) {
    try {
      boolean end = false;
      int eventType = parser.getEventType();
      // parseState names the last start tag: 2 is server_time and 5 is mainscreen_promo_info,
      // while 1, 3, 4 and 6 have no text handling. handled counts user dialogs accepted during
      // this call only.
      int parseState = 0, handled = 0;
      do {
        switch (eventType) {
          case XmlPullParser.START_TAG: {
            String name = parser.getName();
            // The root start tag is passed over without touching parseState.
            if("app_server_mtv".equals(name))break;
            if ("error".equals(name)) {
              String code = parser.getAttributeValue(null, "code");
              String description =
                parser.getAttributeValue(null, "description");
              TextPair errorPair = new TextPair();
              // Missing or empty attributes are not written to the pair, so the pair never
              // receives an empty string.
              if (code != null && !"".equals(code)) {
                errorPair.setKey(code);
              }
              if (description != null
                  && !"".equals(description)) {
                errorPair.setValue(description);
              }
              ServiceRegistry
                .getInstance()
                .getSession()
                .setLastError(errorPair);
              ServiceRegistry.getInstance().getResourceLoader().loadDocument(
                "res://error_as.xml");
              parseState = 1;
            } else if ("urls".equals(name)) {
              // Sub-parsers read from the same parser, so when one returns, the loop's next() call
              // continues from wherever it stopped.
              new UrlConfigParser().handle(parser);
              parseState = 3;
            }else if("slide_show_info".equals(name)){
              new SlideShowParser().handle(parser);
            }else if ("content_info".equals(name) || "bundle_info".equals(name)) {
              new ContentInfoParser().handle(parser);
              ServiceRegistry.getInstance().getSession().getSettings().markLoaded();
              parseState = 6;
            }else if("user_dialog".equals(name) || "userDialog".equals(name)) {
              // only the first user dialog is shown, later ones are skipped
              if(handled==0){
                // Lets onParsed signal the menus this dialog queued.
                userDialogShown = true;
                handled = 1;
                UserDialogParser sub = new UserDialogParser();
                sub.handle(parser);
                sub.getDialog().setDismissable(true);
                DialogBatch mgr = new DialogBatch();
                mgr.enqueue(sub.getDialog());
                ServiceRegistry.getInstance().getSession().getDialogQueue().enqueue(mgr);
              }else{
                // Leaves the parser on the skipped element's end tag; the loop's next() then steps
                // past it without reaching the END_TAG case.
                skipUntilTag(parser, name);
              }
            } else if ("epg_info".equals(name)) {
              new EpgParser().handle(parser);
            } else if ("server_time".equals(name)) {
              parseState = 2;
            } else if ("startup_channel_info".equals(name)) {
              parseState = 4;
            } else if ("mainscreen_promo_info".equals(name)) {
              parseState = 5;
            } else {
              parseState = 0;
            }
            break;
          }
          case XmlPullParser.TEXT: {
            // Whitespace between elements arrives after an end tag has reset parseState to 0, so
            // it is ignored.
            String value = parser.getText();
            switch (parseState) {
              case 2:
                // The server time is stored unchanged, without the empty check used for the promo
                // text.
                ServiceRegistry.getInstance().getSession().getSettings().
                  setServerTime(value);
                break;
              case 5:
                if(value!=null && !"".equals(value)) {
                  // A missing or different stored iatext is overwritten and iacontroller is set to
                  // yes; sending the same promo text again changes nothing.
                  byte[] text=new RecordStoreSlot("iatext").getBytes();
                  if(text==null || (text!=null && !value.equals(new String(text)))) {
                    new RecordStoreSlot("iatext").setBytes(value.getBytes());
                    new RecordStoreSlot("iacontroller").setBytes("yes".getBytes());
                  }
                } 
                break;
            }
            break;
          }
          case XmlPullParser.END_TAG: {
            // Only the closing root tag stops the loop; any other end tag just clears parseState
            // so that later text is not misrouted.
            if (parser.getName().equals("app_server_mtv")) {
              end = true;
            }
            parseState = 0;
            break;
          }
        }
        eventType = parser.next();
      } while (eventType != XmlPullParser.END_DOCUMENT
          && end == false);
    } catch (XmlPullParserException exception) {
      // Both catch branches behave the same way, and anything already stored in the session during
      // this call is kept.
      ServiceRegistry.getInstance().getAppController().getDialogSession().show();
      ContentParser.createParser(getClass().getResourceAsStream("/userdialogs/error_internet_connect.xml")).onParsed();
    } catch (Exception e) {
      ServiceRegistry.getInstance().getAppController().getDialogSession().show();
      ContentParser.createParser(getClass().getResourceAsStream("/userdialogs/error_internet_connect.xml")).onParsed();
    }
  }

  /**
   * Depth starts at 0; the skipped element's own end tag brings it to -1. Document end or an
   * exception ends the skip, and handle's next read meets the error.
   */
  private void skipUntilTag(XmlPullParser parser, String endTag){
    // Example for <user_dialog><a/></user_dialog>: the start of a gives depth 1 and its end gives
    // 0. The closing user_dialog then gives -1 with a matching name, which stops the loop. A
    // nested user_dialog only brings depth back to 0.
    int depth=0;
    String tag="";
    boolean loop=true;
    do{
      try{
        parser.next();
        int type = parser.getEventType();
        tag = parser.getName();
        if(type == XmlPullParser.END_DOCUMENT){
          break;
        }
        // getName returns null for text events, so only tags change depth.
        if(tag!=null){
          if(type == XmlPullParser.START_TAG){
            depth++;
          }else if(type == XmlPullParser.END_TAG){
            depth--;
          }
          if(tag.equals(endTag) && depth==-1)
            loop=false;
        }
      }catch(XmlPullParserException ex){
        loop=false;
      }catch(Exception ex){
        loop=false;
      }
    }
    while (loop==true);
  }
  public void onParsed(){
    // Signals the queued menus only if this parser showed a user dialog.
    if (userDialogShown ) {
      ServiceRegistry.getInstance().getSession().getDialogQueue().signal();
   }
  }
}
