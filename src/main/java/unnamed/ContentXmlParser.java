/*
 * Builds or rearranges the session's folder and channel tree from one pull-parser response. Each
 * named menu element becomes a Folder and each content element with a numeric id becomes a
 * Channel, placed under whatever folder is on top of the parentFolder stack. Feedback tags fill a
 * MeasurementResult, which the next content or menu end tag attaches to its item and then
 * discards; a measurement override in the settings wins over it. Status tags with a code other
 * than 200 record the last error and either request a restart or show an error document. After the
 * document ends, untitled channels directly under root are dropped, root notifications resume and
 * are sent if content was parsed, and demo mode is switched on.
 */
package unnamed;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * Parses a content response into the folder and channel tree
 */
public class ContentXmlParser extends ContentParser
{      
  
  /**
   * Turns pull-parser events into folders and channels under the session root, with notifications
   * muted while it runs. Only XmlPullParserException and IOException become an error dialog; other
   * exceptions leave this method.
   */
  public void handle(XmlPullParser parser) throws ParseFailure
  {    
      // The whole walk sits in one try, so the finally clause unmutes the root however parsing
      // ends, including on exceptions that this method does not catch.
      try
      {         
          // The parser is used from its current position: the current event is handled before
          // next() is first called, so a START_DOCUMENT event simply falls through to the default
          // case.
          int eventType = parser.getEventType();
          
          String value;
          
          // Settings are read once and written when startContent gives a channel id and when the
          // first ECDSTV version is seen.
          ClientConfig config = ServiceRegistry.getInstance().getSession().getSettings(); 
          
          // Set only when a content element has a numeric id; it decides whether notifyIfRoot runs
          // at the end.
          boolean contentFound = false;
      
          // Created by chatFeedback and filled by the http, sms and display tags; http, sms and
          // display tags seen while it is null are ignored.
          MeasurementResult measurement = null;  
          // Kept from the content start tag to its end tag so the measurement can be attached
          // there.
          Channel channel = null; // content element currently being parsed
          // Assigned in both the nameless and the named menu branches, so it is declared outside
          // the loop.
          Folder folder;
          
          // Root stays at the bottom; only named menus push here, so children of a nameless menu
          // land in the enclosing folder.
          Stack parentFolder = new Stack(); // keeps track of parent folders within menus for adding items to correct parent folder
          Folder root = ServiceRegistry.getInstance().getSession().getRootFolder();
          parentFolder.push(root); 
          
          // Mute root folder node while we batch our changes
          ServiceRegistry.getInstance().getSession().getRootFolder().setNotifyMuted(true);
          
          // Parent names stack; used to read menu names into folder items and determine folder end tags
          Stack folderNames = new Stack();
          // The two stacks move together: a named menu pushes its name here and its folder on
          // parentFolder, a nameless menu pushes "" here only. Example: menu "News" holding a
          // nameless menu holding content 7 gives parentFolder [root, News] and folderNames
          // [<root>, News, ""], so channel 7 goes under News.
          folderNames.push("<root>");
          
          do
          {
              // For events other than tags the name may be null; it is only compared in the
              // START_TAG and END_TAG cases.
              String tagName = parser.getName();
              
              switch (eventType)
              {
                  case XmlPullParser.START_TAG:
          
                      if ("startContent".equals(tagName))
                      {
                          // Integer.parseInt gives a NumberFormatException for a missing or
                          // non-numeric id, and this branch does not catch it.
                          int channelId = Integer.parseInt(parser.getAttributeValue(null, "id"));
                          config.setChannelId(channelId);
                      }
                      else if ("UID".equals(tagName))
                      {
                          // Check if the tag contains an attribute named "value"
                          String uid = parser.getAttributeValue(null, "value");
                          // The stored UID is replaced only when the value attribute is present.
                          if(uid != null) {
                              ServiceRegistry.getInstance().getSession().getSettings().setUid(uid);
                          }
                      }
                      else if ("content".equals(tagName))
                      {
                          // A missing id reaches parseInt as null and also throws
                          // NumberFormatException, so the element is skipped the same way as a
                          // non-numeric id.
                          boolean ok = true;               
                          int id = -1;
                          
                          try
                          {
                              value = parser.getAttributeValue(null, "id");
                              // Example: id="42" gives 42; id="x" clears ok and leaves channel as
                              // it was before this tag.
                              id = Integer.parseInt(value);
                          }
                          catch (NumberFormatException nfe)
                          {
                              ok = false;
                          }
                                          
                          
                          // Save information regarding the content
                          if (ok) 
                          {
                              // Only numeric ids count as content found.
                              contentFound = true;
                              
                              // An item with this id under root is reused rather than duplicated,
                              // so a repeated response updates and moves existing channels.
                              if (root.hasChild(id))
                              {
                                  channel = (Channel) root.findChild(id);
                                  
                                  // The reused channel is moved only when its parent differs from
                                  // the folder now open.
                                  if (channel.getParentFolder() != parentFolder.peek())
                                  {
                                      // Remove channel from its old parent folder
                                      channel.getParentFolder().removeChild(channel);
                                
                                      // Update channel's parent to point to the current folder
                                      channel.setParent((Folder)parentFolder.peek());
                                  }
                              }
                              else
                              {
                                  // The constructor gets the parent, and the channel is still
                                  // added to that parent explicitly below.
                                  channel = new Channel(id, (Folder) parentFolder.peek());
                              }
                              
                              // Every content element with a numeric id marks its channel
                              // subscribed.
                              channel.setSubscribed(true);
                              
                              value = parser.getAttributeValue(null, "name");
                              
                              // Each attribute overwrites only when present, so a reused channel
                              // keeps earlier values for attributes the response leaves out.
                              if (value != null)
                              {
                                  channel.setName(value);
                              }
                              
                              value = parser.getAttributeValue(null, "url");
                              
                              if (value != null)
                              {
                                  channel.setUrl(value);
                              }
                              
                              value = parser.getAttributeValue(null, "information");
                              
                              if (value != null)
                              {
                                  channel.setDescription(value);
                              }
                              
                              value = parser.getAttributeValue(null, "informationUrl");
                              
                              // informationUrl wins; informationUri is read only when
                              // informationUrl is absent.
                              if (value != null)
                              {
                                  channel.setStreamInformationUrl(value);
                              }
                              else
                              {
                                  value = parser.getAttributeValue(null, "informationUri");
                                  
                                  if (value != null)
                                  {
                                      channel.setStreamInformationUrl(value);
                                  }
                              }
                              
                              // Added as last node under parent
                              channel.getParentFolder().addChild(channel); 
                          }
                      }
                      else if (tagName.equals("menu"))
                      {                      
                          // A missing or non-numeric menu id throws from parseInt before the name
                          // is checked.
                          boolean ok = true;
                          
                          int id  = Integer.parseInt(parser.getAttributeValue(null, "id"));
                        
                          String name = parser.getAttributeValue(null, "name");
                          
                          // A menu with no name or an empty name gets no folder; its children are
                          // placed under the current parent.
                          if (name == null || name.length() <= 0)
                          {
                              ok = false;
                              
                              folder = (Folder)parentFolder.peek();
                              
                              // The empty name tells the menu end tag not to pop parentFolder.
                              folderNames.push("");
                          }
                          
                          if (ok)
                          {
                              // Same reuse rule as for channels: an existing folder with this id
                              // is kept and moved under the current parent when needed.
                              if (root.hasChild(id))
                              {
                                  folder = (Folder) root.findChild(id);
                                  
                                  if (folder.getParentFolder() != parentFolder.peek())
                                  {
                                      // Remove folder from its old parent folder
                                      folder.getParentFolder().removeChild(folder);
                                
                                      // Update folder's parent to point to the current folder
                                      folder.setParent((Folder)parentFolder.peek());
                                  }
                              }
                              else
                              {
                                  folder = new Folder(id, (Folder) parentFolder.peek());
                              }
                              
                              // Url, icon and information attributes only overwrite when present.
                              value = parser.getAttributeValue(null, "url");
                              
                              if (value != null)
                              {
                                  folder.setUrl(value);
                              }
                              
                              if (name != null)
                              {
                                  folder.setName(name);
                              }
                              
                              value = parser.getAttributeValue(null, "icon");
                              
                              if (value != null)
                              {
                                  folder.setIconUrl(value);
                              }
                              
                              value = parser.getAttributeValue(null, "information");
                              
                              if (value != null)
                              {
                                  folder.setDescription(value);
                              }
                              
                              value = parser.getAttributeValue(null, "informationUrl");
                              
                              // informationUrl wins; informationUri is the second choice.
                              if (value != null)
                              {
                                  folder.setInformationUrl(value);
                              }
                              else
                              {
                                  value = parser.getAttributeValue(null, "informationUri");
                                  
                                  if (value != null)
                                  {
                                      folder.setInformationUrl(value);
                                  }
                              }  
                              
                              ((Folder)parentFolder.peek()).addChild(folder);
                              // Everything up to this menu's end tag is attached to this folder.
                              parentFolder.push(folder);
                              // Matches the parentFolder push so the end tag knows to pop it.
                              folderNames.push(name);
                          }
                      }
                      else if ("flute".equals(tagName))
                      {
                      }
                      else if (tagName.equals("ECDSTV"))
                      {
                          // Only the version attribute is used; the branches for particular
                          // versions do nothing.
                          value = parser.getAttributeValue(null, "version");
                          
                          if (value != null)
                          {
                              if (value.equals("1.0"))
                              {
                              }
                              else if (value.equals("2.0"))
                              {
                              }
                              else if (value.equals("3.0"))
                              {
                              }   
                              
                              // The first version seen is kept; later ECDSTV tags do not overwrite
                              // it.
                              if (config.getVersion() == null)
                              {
                                  config.setVersion(value);  
                              }
                          }
                      }                      
                      else if ("chatFeedback".equals(tagName))
                      {
                          // Starts a new measurement, replacing any that was not yet attached.
                          measurement = new MeasurementResult();
                      }
                      else if ("http".equals(tagName) || "httpFeedback".equals(tagName))
                      {
                          // Both tag names give an HttpFeedback; it is stored only when a
                          // chatFeedback measurement is open.
                          if (measurement != null)
                          {  
                              HttpFeedback feedback = new HttpFeedback();
                              feedback.setServerUrl(parser.getAttributeValue(null, "serverUrl"));
                              measurement.addFeedback(feedback);
                          }
                      }
                      else if ("sms".equals(tagName) || "smsFeedback".equals(tagName))
                      {
                          // Both tag names give an SmsFeedback built from three attributes.
                          if (measurement != null)
                          {  
                              SmsFeedback feedback = new SmsFeedback();
                              feedback.setSmsCenter(parser.getAttributeValue(null, "smsCenter"));
                              feedback.setPrefix(parser.getAttributeValue(null, "prefix"));
                              feedback.setNumber(parser.getAttributeValue(null, "number"));
                              measurement.addFeedback(feedback);
                          }
                      }
                      else if ("display".equals(tagName))
                      {
                          if (measurement != null)
                          {
                              // The information text goes on the measurement itself, not on a
                              // feedback entry.
                              measurement.setInformation(parser.getAttributeValue(null, "information"));
                          }
                      }
                      else if ("EPG".equals(tagName))
                      {
                      }
                      else if (tagName.equals("error") || tagName.equals("response"))
                      {
                          // Both error and response tags carry a status code and an information
                          // text.
                          String code = parser.getAttributeValue(null, "statusCode");
                          String info = parser.getAttributeValue(null, "information");
                          
                          // Add a new status or error message to the current session
                          if (!"200".equals(code))
                          {
                              // The key holds the code and the value holds the information; each
                              // is left unset when missing or empty. A tag without statusCode is
                              // not "200", so it is also recorded, with no key.
                              TextPair pair = new TextPair(); 
                              
                              if (code != null && !"".equals(code))
                              {
                                  pair.setKey(code);
                              }
                              
                              if (info != null && !"".equals(info))
                              {
                                  pair.setValue(info);
                              }
                              
                              // Stored as the session's last error before either follow-up action
                              // runs.
                              ServiceRegistry.getInstance().getSession().setLastError(pair);
                              
                              if ("405".equals(code))
                              {
                                  // Forcibly refresh store
                                  ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().requestRestart();
                              }
                              else
                              {
                                  // Any code other than 200 and 405 hides the menu and loads the
                                  // channel switch error document.
                                  ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                                  ServiceRegistry.getInstance().getResourceLoader().loadDocument("res://error_switch_channel.xml"); 
                              }
                              // The navigator is marked ready in both the 405 and the other error
                              // paths.
                              ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().setReady(true);
                          }
                      }
                      else if (tagName.equals("startContent"))
                      {
                      }
                      else if (tagName.equals("command"))
                      {
                      }
                      else if (tagName.equals("keyNum"))
                      {
                      }
                      
                      break;
                      
                  case XmlPullParser.END_TAG:
                      // The measurement goes to whatever folder is on top of the stack; for a
                      // nameless menu that is the enclosing folder, because no folder was pushed
                      // for it.
                      if (tagName.equals("menu"))
                      {                    
                          Object listItem = parentFolder.peek(); 
                          
                          if (listItem != null)
                          {
                              if (listItem instanceof Folder) 
                              {
                                  ((Folder)listItem).setMeasurement(measurement);
                              
                                  // When the settings hold an override, it replaces the
                                  // measurement just parsed.
                                  MeasurementResult lastMeasurement = ServiceRegistry.getInstance().getSession().getSettings().getMeasurementOverride();                              
                                  
                                  if (lastMeasurement != null)
                                  {
                                      ((Folder)listItem).setMeasurement(lastMeasurement);
                                  }                            
                              }                              
                          }
                          
                          // New measurement created by each nested menu element
                          measurement = null;
                          
                          // An empty name marks a nameless menu that pushed nothing on
                          // parentFolder, so only folderNames is popped.
                          String currentFolderName = (String)folderNames.peek();
                          
                          if (currentFolderName != null && currentFolderName.length() > 0)
                          {
                              parentFolder.pop();
                          }
                          
                          folderNames.pop();
                      }
                      else if ("content".equals(tagName))
                      {
                          // Channel is null when the start tag had no numeric id, so no
                          // measurement is attached then.
                          if (channel != null)
                          {
                              if (channel instanceof Channel) 
                              {              
                                  // Same rule as for folders: the parsed measurement is set, then
                                  // replaced by an override if one exists.
                                  channel.setMeasurement(measurement);
                                  
                                  MeasurementResult lastMeasurement = ServiceRegistry.getInstance().getSession().getSettings().getMeasurementOverride();
                                  
                                  if (lastMeasurement != null) 
                                  {
                                      channel.setMeasurement(lastMeasurement);
                                  }            
                              }
                              
                              // Cleared so a later content end tag cannot attach a measurement to
                              // this channel again.
                              channel = null;
                          }
                          
                          // Reset even when no channel was open, so feedback never carries over to
                          // the next item.
                          measurement = null;
                      }
                      
                      break;
                      
                  default:
                      break;
              }
                          
              // The END_DOCUMENT event ends the loop without being handled in the switch.
              eventType = parser.next();
          } while (eventType != XmlPullParser.END_DOCUMENT);
          
          // Drop channels in the root folder that have no title
          
          Vector rootItems = ServiceRegistry.getInstance().getSession().getRootFolder().getChildren();
          
          // Only direct children of root are checked, and only those that are Channels.
          for(int i = 0; i < rootItems.size(); i++)
          {
              if(rootItems.elementAt(i) instanceof Channel)
              {
                  channel = (Channel)rootItems.elementAt(i); 
                  // findSlot returns -1 when the channel id is in no favorites slot.
                  int index = ServiceRegistry.getInstance().getLocalizer().getFavorites().findSlot(channel.getId());
                  
                  if(index != -1)
                  {
                      // Check if this is a favorite that is still valid
                      ListItem favorite = ServiceRegistry.getInstance().getSession().getRootFolder().findChild(channel.getId());
                      // The favorite is looked up again in root by id; when its title is missing
                      // or empty, its slot is cleared and the channel removed.
                      if(favorite.getTitle() == null || "".equals(favorite.getTitle()))
                      {
                          ServiceRegistry.getInstance().getLocalizer().getFavorites().clearSlot(index);                         
                          ServiceRegistry.getInstance().getSession().getRootFolder().removeChild(channel); 
                      }
                  }
                  
                  // An untitled channel is removed whether or not it is a favorite.
                  if(channel.getTitle() == null || "".equals(channel.getTitle()))
                  {
                      ServiceRegistry.getInstance().getSession().getRootFolder().removeChild(channel);
                  }
              }
          }
          
          // Allow notifications again
          ServiceRegistry.getInstance().getSession().getRootFolder().setNotifyMuted(false);
          

          // If content was found update all active child items
          if(contentFound)
          {
              // The root notifies only if at least one content element had a numeric id.
              ServiceRegistry.getInstance().getSession().getRootFolder().notifyIfRoot();
          }
          
          // Reached only when the walk finishes without an exception.
          ServiceRegistry.getInstance().getSession().getSettings().setDemoMode(true);
          
      }
      catch (XmlPullParserException pe) {
          // Parse and IO failures are handled the same way: the menu is hidden, then the
          // connection error dialog resource is parsed and shown.
          ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
          ContentParser.createParser(getClass().getResourceAsStream("/userdialogs/error_internet_connect.xml")).onParsed();
      }
      catch (IOException ioe) {
          // Same handling as the parse failure above.
          ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
          ContentParser.createParser(getClass().getResourceAsStream("/userdialogs/error_internet_connect.xml")).onParsed();
      }
      finally {
          // However parsing ends, the root sends its notifications again.
          ServiceRegistry.getInstance().getSession().getRootFolder().setNotifyMuted(false);
      }
      
      
      
  }

}
