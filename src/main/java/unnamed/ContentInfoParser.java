/*
 * Reads a content_info or bundle_info XML stream and applies it to the session through
 * ServiceRegistry. Bundle elements update the bundle list, the promo bundle candidate or the
 * settings, depending on their category. Channel elements create or update Channel objects under
 * the folder on top of folderStack. Root-folder notifications are muted when content_info opens.
 * Changes are tracked in two flags and announced once at the closing tag, while the finally block
 * unmutes and notifies on every other exit. Only the root folder is ever pushed on folderStack, so
 * every peek here returns the root.
 */
package unnamed;

import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContentInfoParser extends ContentParser
{
    /**
     * Cleared at the start of each handle call. It holds the promo candidate, which is published
     * to the session only when a closing content_info or bundle_info tag is reached.
     */
    private PromoBundle promoBundle = null;
    
    public void handle(XmlPullParser parser)
    {
        // Set when a bundle entry changes; decides whether the bundle list is notified at the
        // closing tag.
        boolean bundleChanged = false;
        boolean channelChanged = false;
        promoBundle = null;
        
        
        try
        {
            //get the rootfolder and put it in the stack
            Stack folderStack = new Stack();
            Folder rootFolder = ServiceRegistry.getInstance().getSession().getRootFolder();
            folderStack.push(rootFolder);
            String starttag;
            // Processing starts from the parser's current event rather than calling next() first,
            // so a parser already positioned on a start tag has that tag handled.
            int type = parser.getEventType();
            while(true)
            {
                switch(type)
                {
                    // start tag
                    case XmlPullParser.START_TAG:
                        starttag = parser.getName();
                        if ("content_info".equals(starttag))
                        {
                            // Muted so that channel additions do not notify one by one. The
                            // closing-tag branch and the finally block both unmute it.
                            ServiceRegistry.getInstance().getSession().getRootFolder().setNotifyMuted(true);
                            
                            break;
                        }
                        
                        // A bundle whose category matches none of the checks below falls through
                        // to the channel checks and is then dropped by the "channel" test.
                        if ("bundle".equals(starttag)) {
                            String bundleId = parser.getAttributeValue(null, "bundle_id");
                            String bundleCategory = parser.getAttributeValue(null, "category_id");
                            
                            //check for a promo bundle
                            if ("promo".equals(bundleCategory)) {
                                String bundleToken = parser.getAttributeValue(null, "token");
                                String bundleDesc = parser.getAttributeValue(null, "description");
                                String bundleUrl = parser.getAttributeValue(null, "url");
                                String bundleChannelList = parser.getAttributeValue(null, "list_of_channels");
                                promoBundle = new PromoBundle(bundleId, bundleToken, bundleDesc, bundleUrl, MiscUtil.parseIntList(bundleChannelList));
                                // Each promo element replaces the previous candidate, so a later
                                // promo without channels clears an earlier one that had channels.
                                if (! PromoBundle.hasChannels(promoBundle))
                                    promoBundle = null;

                               break;
                            }
                            
                            //check for a normal bundle
                            if ("bundle".equals(bundleCategory))
                            {
                                String visibleAttr = parser.getAttributeValue(null, "visible");
                                // Only a literal "false", in any case, hides the bundle; a missing
                                // attribute counts as visible.
                                boolean bundleVisible = !"false".equalsIgnoreCase(visibleAttr);
                                
                                if (bundleVisible)
                                {
                                    boolean validPosition = false;
                                    int bundlePosn = -1;
                                    
                                    try 
                                    {
                                        // A missing order makes parseInt(null) throw
                                        // NumberFormatException, so the bundle is ignored and
                                        // nothing counts as changed.
                                        bundlePosn = Integer.parseInt(parser.getAttributeValue(null, "order"));
                                        validPosition = true;
                                    } 
                                    catch (NumberFormatException nfe) {}
                                    
                                    if (validPosition) 
                                    {
                                        String bundleName = parser.getAttributeValue(null, "name");
                                        String bundleDesc = parser.getAttributeValue(null, "description");
                                        String bundleUrl = parser.getAttributeValue(null, "url");
                                        String subscribedAttr = parser.getAttributeValue(null, "subscribed");
                                        boolean bundleSubscribed = !"false".equalsIgnoreCase(subscribedAttr);
                                        String bundleChannelList = parser.getAttributeValue(null, "list_of_channels");
                                        
                                        // A true result counts as a change. The entry just written
                                        // is then removed again if Bundle.isValid rejects it, and
                                        // that still counts as a change.
                                        if (ServiceRegistry.getInstance().getSession().getBundleList().updateEntry(bundleId, bundlePosn, bundleName, bundleDesc, bundleUrl, bundleSubscribed, bundleChannelList))
                                        {
                                            bundleChanged = true;

                                            if (! Bundle.isValid(ServiceRegistry.getInstance().getSession().getBundleList().findEntry(bundleId)))
                                            {
                                                ServiceRegistry.getInstance().getSession().getBundleList().removeEntry(bundleId);
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    // A hidden bundle is removed; it counts as a change only when
                                    // removeEntry returns true.
                                    if (ServiceRegistry.getInstance().getSession().getBundleList().removeEntry(bundleId))
                                    {
                                        bundleChanged = true;
                                    }
                                }
                                
                                break;
                            }

                            //check for no3gcoverage bundle
                            if ("no3gcoverage".equals(bundleCategory)) {
                                // The extra_info attribute is stored as the session id and url as
                                // the token, and the first-run flag is cleared.
                                String sessionId = parser.getAttributeValue(null, "extra_info");
                                String token = parser.getAttributeValue(null, "url");

                                ClientConfig settings = ServiceRegistry.getInstance().getSession().getSettings();
                                settings.clearFirstRun();
                                settings.setSessionId(sessionId);
                                settings.setToken(token);

                                break;
                            }
                        }
                        
                        
                        if ("channel_id".equals(starttag))
                        {
                            break;
                        }

                        boolean validch = false;
                        int chid = -1;
                        
                        if (!"channel".equals(starttag))
                        {
                            break;
                        }
                        
                        try
                        {
                            // A missing or non-numeric channel_id leaves validch false, so the
                            // element is skipped.
                            chid = Integer.parseInt(parser.getAttributeValue(null, "channel_id"));
                            validch = true;
                        }
                        catch (NumberFormatException nfe)
                        {
                            validch = false;
                        }
                        
                        if (validch)
                        {
                            // Set for every valid channel element, even if none of its values
                            // differ from before.
                            channelChanged = true;
                            
                            String channelName = parser.getAttributeValue(null, "name");
                            String channelUrl = parser.getAttributeValue(null, "url");
                            String channelDesc = parser.getAttributeValue(null, "description");
                            String channelExtraInfo = parser.getAttributeValue(null, "extra_info");
                            String strChannelVisible = parser.getAttributeValue(null, "visible");
                            String codecType = parser.getAttributeValue(null, "codecType");
                            String codecMessage = parser.getAttributeValue(null, "codecMessage");
                            String strChannelStatus = parser.getAttributeValue(null, "subscribed");
                            String strChannelCategory = parser.getAttributeValue(null, "category_id");
                            String strChannelOrder = parser.getAttributeValue(null, "order");

                            // The category is registered before the lookup so that indexOf finds
                            // it on its first appearance.
                            NameIndex.getInstance().register(strChannelCategory);
                            int categoryIndex = NameIndex.getInstance().indexOf(strChannelCategory);

                            Channel channel = null;
                            // An existing channel is looked up by id anywhere under the root. If
                            // its parent is not the folder on top of the stack, it is detached and
                            // re-parented; otherwise a new Channel is created under that folder.
                            if (rootFolder.hasChild(chid))
                            {
                                channel = (Channel)rootFolder.findChild(chid);
                                if (channel.getParentFolder() != folderStack.peek())
                                {
                                    channel.getParentFolder().removeChild(channel);
                                    channel.setParent((Folder) folderStack.peek());
                                }
                            }
                            else
                                channel = new Channel(chid, (Folder) folderStack.peek());

                            // A null attribute keeps the channel's previous value for these
                            // fields. Visibility, category and the subscribed and free flags are
                            // written every time, so leaving those attributes out resets the
                            // channel to visible, neither subscribed nor free.
                            if (channelName != null)
                                channel.setName(channelName);

                            if (channelUrl != null)
                                    channel.setUrl(channelUrl);

                            if (channelExtraInfo != null)
                                channel.setExtraInfo(channelExtraInfo);

                            if (channelDesc != null)
                                    channel.setDescription(channelDesc);

                            if (codecType != null)
                                channel.setCodecType(codecType);

                            if (codecMessage != null)
                                channel.setCodecMessage(codecMessage);

                            if (strChannelOrder != null) {
                                try {
                                    channel.setOrder(Integer.parseInt(strChannelOrder));
                                } catch (Exception e) {}
                            }

                            channel.setVisible(!"false".equalsIgnoreCase(strChannelVisible));

                            channel.setCategoryIndex(categoryIndex);

                            // With subscribed="true", a non-empty extra_info marks the channel
                            // subscribed and not free, while a missing or empty one marks it free
                            // and not subscribed. Any other subscribed value clears both flags.
                            if ("true".equalsIgnoreCase(strChannelStatus)) {
                                if (channelExtraInfo != null && !"".equals(channelExtraInfo)) {
                                    channel.setFree(false);
                                    channel.setSubscribed(true);

                                } else {
                                    channel.setFree(true);
                                    channel.setSubscribed(false);
                                }
                            } else {
                                channel.setSubscribed(false);
                                channel.setFree(false);
                            }

                            // Called for new and existing channels alike; what happens when the
                            // channel is already a child depends on Folder.addChild.
                            channel.getParentFolder().addChild(channel);
                        }

                        break;
                        
                    // end tag
                    case XmlPullParser.END_TAG:
                        // Either closing tag ends processing and publishes the collected changes.
                        if (parser.getName().equals("content_info") || parser.getName().equals("bundle_info")) {
                            if (promoBundle != null) {
                                promoBundle.buildAction();
                                ServiceRegistry.getInstance().getSession().setPromoBundle(promoBundle);
                                // The home screen is refreshed only if one exists at this point.
                                if (ServiceRegistry.getInstance().getAppController().getHomeScreen() != null)
                                    ((HomeScreen) ServiceRegistry.getInstance().getAppController().getHomeScreen()).refresh();
                            }
                            
                            if (bundleChanged)
                                ServiceRegistry.getInstance().getSession().getBundleList().notifyAsync();

                            ServiceRegistry.getInstance().getSession().getRootFolder().setNotifyMuted(false);

                            if (channelChanged)
                            {
                                ServiceRegistry.getInstance().getSession().getRootFolder().notifyIfRoot();
                                // Cleared so that the finally block, which still runs after the
                                // return, does not notify a second time.
                                channelChanged = false;
                            }
                            
                            return;
                        }

                        break;
                }
            
                // If the document ends without the closing tag, the promo bundle is not
                // published and the bundle list is not notified. The finally block still unmutes
                // and notifies.
                type = parser.next();
                // end of document
                if(type == XmlPullParser.END_DOCUMENT)
                {
                    // Reaching the end of the document leaves the loop; the finally block then
                    // runs.
                    break;
                }
            }
        }
        catch(XmlPullParserException e)
        {
            // bozo documents not good
            return;
        } 
        catch (Exception e)
        {
            // Any other exception also ends processing quietly. Changes already made to the
            // session stay in place, and the finally block still unmutes and notifies.
            return;
        }
        finally
        {
            // Runs on every exit, including the return at the closing tag, so the root folder is
            // never left muted.
            ServiceRegistry.getInstance().getSession().getRootFolder().setNotifyMuted(false);

            if (channelChanged)
            {
                ServiceRegistry.getInstance().getSession().getRootFolder().notifyIfRoot();
                channelChanged = false;
            }
        }
    }
}
