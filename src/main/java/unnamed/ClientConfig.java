/*
 * Holds server-supplied settings and builds request URLs from them. Most URL getters and builders
 * pass through withLanguage, which adds the localizer's language with "?" or "&" as the URL needs.
 * appendParams adds channel, language, client version and localizer parameters. setServerTime
 * keeps the local-minus-server clock offset and setGmtZone derives a display label shifted by one
 * hour. startRefresh swaps in a new periodic RefreshTimer whose ticks notify its own listeners.
 */
package unnamed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimerTask;

import se.melterel.tvclient.RichMediaMIDlet;

/**
 * Holds the client's URLs and settings. Most setters call notifyAsync so listeners see the change,
 * but the setters for the content offerings, unsubscribe dialog, stop session, about and help
 * URLs do not notify.
 */
public class ClientConfig extends EventDispatcher {

	/**
	 * Milliseconds, local clock minus server clock: positive when the device runs ahead, and zero
	 * until setServerTime parses a value.
	 */
	private long serverTimeOffset = 0;
	public int channelId = -1;
	private String epgInfoUrl;
	private String version;
	private String defaultUrl;
	private boolean demoMode = false;
	private String epgUrl;
	private String contentInfoUrl;

	private EventDispatcher refreshTimer;
	private TimerTask refreshTask;
	
	private String contentOfferingsUrl;
	private String unsubscribeDialogUrl;
	private String stopSessionUrl;
	private String userAgent;
	private Hashtable extraHeaders;
	private int timezone = -1;
	
	private String myChannelsHelpUrl = null;
	private String mainScreenHelpUrl = null;
	private String tvScreenHelpUrl = null;
	private String favoritesHelpUrl = null;
	private String mySubscriptionsHelpUrl = null;
	
	private String aboutUrl = null;
	
	private String gmtZone = null;
	private String gmtLabel = null;
	
	private String uid;

	private ContentNavigator contentNavigator;
	private ViewStateUpdater storage;
	public MeasurementResult measurementOverride = null;

	/**
	 * Milliseconds; AppController passes this to each ConnectionWatchdog it starts.
	 */
	private long serverTimeout = 30000L;
	private boolean loaded = false;
	/**
	 * False from the start on the SDK platform; otherwise true until clearFirstRun.
	 */
	private boolean firstRun = !MiscUtil.isSdkPlatform();

	private String sessionId = null;
	private String token = null;
	
	public ClientConfig() {
		// Setting the zone here fills gmtLabel from the start, with "GMT+02:00".
		setGmtZone("GMT+01:00");
	}

	/**
	 * The URL comes from epgInfoUrl, or from defaultUrl when version is "3.0". Example: channel 5,
	 * start 100, stop 200 gives url?channel_id=5&start_time=100&stop_time=200&lang=xx.
	 */
	public String buildEpgUrl(int channelId, long startTime, long stopTime) {
		String url = epgInfoUrl;
		
		if (url == null && version != null && version.equals("3.0")) {
			url = defaultUrl;
		}
		
		if (url != null) {
			StringBuffer userUrl = new StringBuffer();
			userUrl.append(url);
			if (channelId != -1) {
				userUrl.append("?channel_id=" + channelId);
			}
			// With channelId -1 the query opens at start_time instead:
			// url?start_time=100&stop_time=200&lang=xx.
			if (channelId != -1) {
				userUrl.append("&start_time=");
			} else {
				userUrl.append("?start_time=");
			}
			userUrl.append(startTime);
			userUrl.append("&stop_time=" + stopTime);
			return withLanguage(userUrl.toString());
		} else {
			return null;
		}
	}
	
	/**
	 * Returns epgInfoUrl, or defaultUrl when version is "3.0", and null otherwise.
	 */
	public String resolveEpgInfoUrl() {
		String url = null;
		
		if (this.epgInfoUrl != null) {
			url = this.epgInfoUrl;
		} else if (version != null && version.equals("3.0")) {
			url = defaultUrl;
		}
		
		if (url != null) {
			url = withLanguage(url);
		}
		
		return url;
	}

	/**
	 * Url "P?a=1" with selected content id 7, language "en", client version "V" and no localizer
	 * params gives "P?a=1&ch=7&lang=en&cver=V". Without the "?" in the URL the suffix starts
	 * "?ch=7". Localizer params follow Hashtable enumeration order, are cast to String, and are
	 * skipped when key or value is empty.
	 */
	public String appendParams(String url) {
		int chId = -1;
		ListItem cs = ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().getSelectedItem();
		if (cs != null) {
			chId = cs.getContentId();
		}
		String language = ServiceRegistry.getInstance().getLocalizer().getLanguage();
		String version = RichMediaMIDlet.clientVersion;
		boolean hasParams = false;
		if (url != null) {
			for (int i = 0; i < url.length(); i++) {
				if (url.charAt(i) == '?') {
					hasParams = true;
					break;
				}
			}
		}
		
		String addParams = "";
		addParams += (chId != -1 ? "&ch=" + chId : "");
		addParams += (language != null && language.length() > 0 ? "&lang=" + language : "");
		addParams += (version != null && version.length() > 0 ? "&cver=" + version : "");
		Hashtable p = ServiceRegistry.getInstance().getLocalizer().getParams();
		Enumeration e = p.keys();
		while (e.hasMoreElements()) {
			Object k = e.nextElement();
			if (k != null) {
				if (p.containsKey(k)) {
					Object v = p.get(k);
					if (((String)k).length() > 0 && v != null && ((String)v).length() > 0) {
						addParams += "&" + k.toString() + "=" + v.toString();
					}
				}
			}
		}
		// The first separator starts the query, or continues an existing one
		if (addParams.length() > 0) {
			addParams = "?" + addParams.substring(1);
		}
		if (hasParams && addParams.length() > 0) {
			addParams = "&" + addParams.substring(1);
		}
		return url + addParams;
	}
	
	public void setEpgInfoUrl(String url) {
		this.epgInfoUrl = url;
		notifyAsync();
	}

	public String getDefaultUrl() {
		return defaultUrl;
	}

	public void setDefaultUrl(String url) {
		this.defaultUrl = url;
		notifyAsync();
	}

	public void setVersion(String version) {
		this.version = version;
		notifyAsync();
	}

	public String getVersion() {
		return version;
	}

	public void setDemoMode(boolean demoMode) {
		this.demoMode = demoMode;
	}

	public boolean isDemoMode() {
		return demoMode;
	}

	/**
	 * Always false, so start requests use the lang and client_version query form.
	 */
	public boolean usesLegacyProtocol() {
		return false;
	}

	/**
	 * The player screen always has its video status bar.
	 */
	public boolean isStatusBarEnabled() {
		return true;
	}

	public String getEpgUrl() {
		return withLanguage(epgUrl);
	}

	public void setEpgUrl(String epgUrl) {
		this.epgUrl = epgUrl;
		notifyAsync();
	}

	public EventDispatcher getRefreshTimer() {
		return refreshTimer;
	}

	/**
	 * Every call builds a new dispatcher and cancels the task of the one before. All of them share
	 * one static Timer thread. An interval of zero or less schedules nothing.
	 */
	public void startRefresh(final long interval) {
		if (refreshTask != null) {
			refreshTask.cancel();
		}
		refreshTimer = new RefreshTimer() {
			private TimerTask timerTask = null;
			{
				final EventDispatcher self = this;
				if (interval > 0) {
					timerTask = new TimerTask() {
						public void run() {
							try {
								self.notifyAsync();
							} catch (Exception e) {
								// ignore
							}
						}
					};
					// Delay and period are both at least 60000 ms. An interval of 15000 first
					// ticks after 60000 ms and then every 60000 ms, while 120000 is kept as is.
					timer.scheduleAtFixedRate(timerTask, Math.max(interval, 60000), Math.max(interval, 60000));
					refreshTask = timerTask;
				}
			}
		};
		// Notifies this config's listeners. The new timer's own listeners hear only its ticks.
		notifyAsync();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
		notifyAsync();
	}

	public long getServerTimeOffset() {
		return serverTimeOffset;
	}

	/**
	 * time is milliseconds since the epoch as text: local 1000500 against server "1000000" gives
	 * offset 500. Unparseable text keeps the old offset, but listeners are still notified.
	 */
	public void setServerTime(String time) {
		try {
			Date serverTime = new Date(Long.parseLong(time));
			serverTimeOffset = new Date().getTime() - serverTime.getTime();
		} catch (Exception ee) {
			// ignore
		}
		notifyAsync();
	}

	/**
	 * Built lazily on the first call around the shared storage object from getStorage.
	 */
	public ContentNavigator getContentNavigator() {
		if (contentNavigator == null) {
			contentNavigator = new ContentNavigator(getStorage());
		}
		return contentNavigator;
	}

	public ViewStateUpdater getStorage() {
		if (storage == null) {
			storage = new ViewStateUpdater();
		}
		return storage;
	}

	public void setChannelId(int chId) {
		this.channelId = chId;
		notifyAsync();
	}

	public String getContentInfoUrl() {
		return withLanguage(contentInfoUrl);
	}

	/**
	 * Null passes through as null. "U" becomes "U?lang=L" and "U?a=1" becomes "U?a=1&lang=L". The
	 * language is read on every call, so a changed language shows up in later URLs.
	 */
	private String withLanguage(String url) {
		if (url != null) {
			if (url.indexOf("?") != -1) {
				url += "&lang=" + ServiceRegistry.getInstance().getLocalizer().getLanguage();
			} else {
				url += "?lang=" + ServiceRegistry.getInstance().getLocalizer().getLanguage();
			}
		}
		return url;
	}
	
	public void setContentInfoUrl(String contentInfoUrl) {
		this.contentInfoUrl = contentInfoUrl;
		notifyAsync();
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
		notifyAsync();
	}

	public Hashtable getExtraHeaders() {
		return extraHeaders;
	}

	/**
	 * A null key or value is ignored without notifying. The table is made on the first header, and
	 * a repeated key overwrites its value.
	 */
	public void putExtraHeader(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		if (extraHeaders == null) {
			extraHeaders = new Hashtable();
		}
		extraHeaders.put(key, value);
		notifyAsync();
	}

	public void setContentOfferingsUrl(String contentOfferingsUrl) {
		this.contentOfferingsUrl = contentOfferingsUrl;
	}
	
	public void setStopSessionUrl(String stopSessionUrl) {
		this.stopSessionUrl = stopSessionUrl;
	}
	
	public String getStopSessionUrl() {
		return withLanguage(stopSessionUrl);
	}
	
	/**
	 * Offerings URL "O", bundle "b" and channel "c" give "O?bundle_id=b&view_channel=c&lang=L".
	 */
	public String buildBundleUrl(String bundleId, String viewChannel) {
		StringBuffer userUrl = new StringBuffer();
		userUrl.append(contentOfferingsUrl).append("?bundle_id=").append(bundleId).append("&view_channel=").append(viewChannel);
		return withLanguage(userUrl.toString());

	}

	public void setUnsubscribeDialogUrl(String unsubscribeDialogUrl) {
		this.unsubscribeDialogUrl = unsubscribeDialogUrl;
	}

	public String getUnsubscribeDialogUrl() {
		return unsubscribeDialogUrl;
	}
	
	public MeasurementResult getMeasurementOverride() {
		return measurementOverride;
	}
	
	public String getAboutUrl() {
		return aboutUrl;
	}

	public void setAboutUrl(String aboutUrl) {
		this.aboutUrl = aboutUrl;		
	}

	public String getMyChannelsHelpUrl() {
		return myChannelsHelpUrl;
	}

	public String getMainScreenHelpUrl() {
		return this.mainScreenHelpUrl;
	}

	public String getTvScreenHelpUrl() {
		return tvScreenHelpUrl;
	}

	public String getFavoritesHelpUrl() {
		return favoritesHelpUrl;
	}

	public String getMySubscriptionsHelpUrl() {
		return mySubscriptionsHelpUrl;
	}

	public void setMyChannelsHelpUrl(String myChannelsHelpUrl) {
		this.myChannelsHelpUrl = myChannelsHelpUrl;
	}

	public void setMainScreenHelpUrl(String mainScreenHelpUrl) {
		this.mainScreenHelpUrl = mainScreenHelpUrl;
	}

	public void setTvScreenHelpUrl(String tvScreenHelpUrl) {
		this.tvScreenHelpUrl = tvScreenHelpUrl;
	}

	public void setFavoritesHelpUrl(String favoritesHelpUrl) {
		this.favoritesHelpUrl = favoritesHelpUrl;
	}

	public void setMySubscriptionsHelpUrl(String mySubscriptionsHelpUrl) {
		this.mySubscriptionsHelpUrl = mySubscriptionsHelpUrl;
	}
	
	public String getGmtZone() {
		return gmtZone;
	}
	
	public String getGmtLabel() {
		return gmtLabel;
	}
	
	/**
	 * Expects "GMT", then a sign, two hour digits, a separator and two minute digits, read at
	 * fixed positions; a null or shorter zone throws. The label adds one hour: "GMT+01:00" gives
	 * "GMT+02:00" and "GMT-05:00" gives "GMT-04:00". Across zero the sign flips: "GMT-00:00" gives
	 * "GMT+01:00" and "GMT-00:45" gives "GMT+00:15".
	 */
	public void setGmtZone(String zone) {
		this.gmtZone = zone;
		
		String zoneCode = this.gmtZone + "";
		String label = "", sign = zoneCode.substring(3,4);
		int offsetHours = Integer.parseInt(zoneCode.substring(4, 6));
		String offsetMinutes = zoneCode.substring(7, 9);
		int minutes = Integer.parseInt(offsetMinutes);
		
		if ("+".equals(sign)) {
			offsetHours++;
			if (offsetHours <= 9) {
				label = "0" + offsetHours;
			} else {
				label = offsetHours + "";
			}				
		} else if ("-".equals(sign)) {
			if (offsetHours == 0) {
				if (minutes == 0) {
					sign = "+"; label = "01";
					offsetMinutes = "00";
				} else {
					sign = "+"; label = "00";
					offsetMinutes = (60 - minutes) + "";
				}
			} else {
				offsetHours--;
				if (offsetHours <= 9) {
					label = "0" + offsetHours;
				} else {
					label = offsetHours + "";
				}
			}			
		}
		gmtLabel = "GMT" + sign + label + ":" + offsetMinutes;
	}

	public long getServerTimeout() {
		return serverTimeout;
	}

	public void setServerTimeout(long serverTimeout) {
		this.serverTimeout = serverTimeout;
	}
	
	/**
	 * During startup AppController fetches the content info URL only while this is unset.
	 */
	public void markLoaded() {
		loaded = true;
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	public void clearFirstRun() {
		firstRun = false;
	}

	public void setSessionId(String sessionId) {		
		this.sessionId = sessionId;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public boolean isFirstRun() {
		return firstRun;
	}

	public String getToken() {
		return token;
	}
}
