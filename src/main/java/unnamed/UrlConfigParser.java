/*
 * Reads an XML list of service URLs from a pull parser into the session's ClientConfig. Each start
 * tag sets a state number naming the setting that the following text should fill. Text events
 * write into that setting, and other end tags reset the state to 0. An end tag named urls, or the
 * end of the document, stops the loop. Parser and other exceptions are caught and end parsing
 * silently.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the list of service URLs and stores them in the client configuration.
 */
public class UrlConfigParser extends ContentParser 
{
	
	public UrlConfigParser()
	{
		super();
	}

	public void handle(XmlPullParser xpp)
	{
		
		try
		{
			// 0 means text is ignored. Other values pick a setting in the switch below, and states
			// with no case there also discard text.
			int state = 0;
			int eventType = xpp.getEventType();
            ClientConfig config = 
                ServiceRegistry.getInstance().getSession().getSettings();
			
			do 
			{
				// Start tag
				if (eventType == XmlPullParser.START_TAG)
				{
					final String name = xpp.getName();
					
					if ("urls".equals(name))
                    {
						state = 1;
                    }
					else if ("error".equals(name))
					{
						// An error element stores its non-empty code and description in the
						// session's last error, then loads the error document. State 2 has no text
						// case, so any text inside it is dropped.
						final String errorCode = 
							xpp.getAttributeValue(null, "code");
						final String errorMsg = 
							xpp.getAttributeValue(null, "description");
						
                        TextPair err = new TextPair();
                        
                        if (errorCode != null && !"".equals(errorCode))
                        {
                         err.setKey(errorCode);
                        }
                        if (errorMsg != null && !"".equals(errorMsg))
                        {
                            err.setValue(errorMsg);
                        }
						ServiceRegistry.getInstance().getSession().
                            setLastError(err);
						ServiceRegistry.getInstance().getResourceLoader()
								.loadDocument("res://error_as.xml");
						state = 2;   
					}
                    else if ("nin_url".equals(name))
					{
						state = 3;
					}
					else if ("epg_info_url".equals(name))
					{
						state = 5;
					}
					else if ("content_info_url".equals(name))
					{
						final String refresh = 
							xpp.getAttributeValue(null, "refresh_time");
						
						if (refresh != null && !"".equals(refresh))
						{
							// A non-numeric refresh_time makes parseLong throw, and the outer
							// catch then ends parsing, so later URL tags are not read.
							config.startRefresh(Long.parseLong(refresh));
						}
						state = 7;
                    }
                    else if ("bundle_info_url".equals(name))
					{
                        state = 8;
                    }
					else if ("get_unsubscribe_dialog_url".equals(name))
					{
						state = 10;
					}
					else if ("stop_session_url".equals(name))	
					{
						state = 11;
					}
					else if ("restart_stream_url".equals(name))
					{
						state = 12;
					}
					else if ("content_offerings_url".equals(name))
					{
						state = 13;
					}
                    else
                    {
                        state = 0;
                    }
				}
				// End tag
				else if (eventType == XmlPullParser.END_TAG)
				{
					// Closing urls returns at once, so nothing after that element is read.
					if (xpp.getName().equals("urls"))
					{
						return;
					}
					else
					{
						state = 0;
					}
				}
				// Text
				else if (eventType == XmlPullParser.TEXT)
				{
					// Whitespace between tags also arrives here. It is only used when the state is
					// one of the switch cases, which happens only right after a matching start
					// tag.
					final String value = xpp.getText();
					
					switch(state)
					{
					case 3:
						config.setDefaultUrl(value);
						// The version set here goes into the navigate request URL built by
						// ContentNavigator.
						config.setVersion("3.0");
						break;
					case 4:
						config.setEpgUrl(value);
						break;
					case 5:
						config.setEpgInfoUrl(value);
						break;
					case 7:
						config.setContentInfoUrl(value);
						break;
					case 10:
						config.setUnsubscribeDialogUrl(value);
						break;
					case 11:
						config.setStopSessionUrl(value);
						break;
					case 13:
						config.setContentOfferingsUrl(value);
						break;
					default:
						break;
					}
				}
				
				// The parser is advanced at the end of each pass, so the first event handled is
				// the one current when handle is called.
				eventType = xpp.next();
			} 
			// Until end of document
			while(eventType != XmlPullParser.END_DOCUMENT);
		}
		catch(XmlPullParserException ex)
		{
		}
		catch(Exception ex)
		{
		}
	}
}
