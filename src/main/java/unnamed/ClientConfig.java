package unnamed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimerTask;

import se.melterel.tvclient.RichMediaMIDlet;

/**
 * Holds the client's URLs and settings. Most setters call notifyAsync so listeners see the change,
 * but the setters for vod, search, help, media, catalog, favorites, recordings, series and alerts
 * URLs do not notify.
 */
public class ClientConfig extends EventDispatcher {

	/**
	 * Local clock minus server clock, in milliseconds. It is positive when the device runs ahead
	 * of the server.
	 */
	private long serverTimeOffset = 0;
	public int channelId = -1;
	private String baseUrl;
	private String version;
	private String defaultUrl;
	private boolean demoMode = false;
	private String epgUrl;
	private String programUrl;

	private EventDispatcher refreshTimer;
	private TimerTask refreshTask;
	
	private String vodUrl;
	private String searchUrl;
	private String helpUrl;
	private String infoUrl;
	private Hashtable extraParams;
	private int timezone = -1;
	
	private String catalogUrl = null;
	private String favoritesUrl = null;
	private String recordingsUrl = null;
	private String seriesUrl = null;
	private String alertsUrl = null;
	
	private String mediaUrl = null;
	
	private String gmtZone = null;
	private String gmtLabel = null;
	
	private String timezoneId;

	private ContentNavigator channelStore;
	private ViewStateUpdater storage;
	public MeasurementResult player = null;

	private long refreshInterval = 30000L;
	private boolean loaded = false;
	/**
	 * Starts true on every platform except the SDK one.
	 */
	private boolean firstRun = !MiscUtil.isSdkPlatform();

	private String sessionId = null;
	private String token = null;
	
	public ClientConfig() {
		// Sets a zone here so gmtLabel is filled in from construction on.
		setGmtZone("GMT+01:00");
	}

	/**
	 * The URL comes from baseUrl, or from defaultUrl when version is "3.0". Example: channel 5,
	 * start 100, stop 200 gives url?channel_id=5&start_time=100&stop_time=200&lang=xx.
	 */
	public String buildRecordingUrl(int channelId, long startTime, long stopTime) {
		String url = baseUrl;
		
		if (url == null && version != null && version.equals("3.0")) {
			url = defaultUrl;
		}
		
		if (url != null) {
			StringBuffer userUrl = new StringBuffer();
			userUrl.append(url);
			if (channelId != -1) {
				userUrl.append("?channel_id=" + channelId);
			}
			// When channel_id was written, it opened the query, so start_time must continue it
			// with "&".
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
	 * Returns baseUrl, or defaultUrl when version is "3.0", and null otherwise.
	 */
	public String resolveUrl() {
		String baseUrl = null;
		
		if (this.baseUrl != null) {
			baseUrl = this.baseUrl;
		} else if (version != null && version.equals("3.0")) {
			baseUrl = defaultUrl;
		}
		
		if (baseUrl != null) {
			baseUrl = withLanguage(baseUrl);
		}
		
		return baseUrl;
	}

	public String appendParams(String url) {
		int chId = -1;
		ListItem cs = ServiceRegistry.getInstance().getSession().getSettings().getChannelStore().getSelectedItem();
		if (cs != null) {
			chId = cs.getKind();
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
	
	public void setBaseUrl(String url) {
		this.baseUrl = url;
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
								// Swallowing the exception keeps java.util.Timer alive. An
								// exception escaping a task would cancel the shared timer for
								// every dispatcher.
								self.notifyAsync();
							} catch (Exception e) {
								// ignore
							}
						}
					};
					// The period is at least one minute. For example, the default 30000 ms becomes
					// 60000 ms.
					timer.scheduleAtFixedRate(timerTask, Math.max(interval, 60000), Math.max(interval, 60000));
					refreshTask = timerTask;
				}
			}
		};
		// This notifies listeners of this config, not listeners of the new timer.
		notifyAsync();
	}

	public String getTimezoneId() {
		return timezoneId;
	}

	public void setTimezoneId(String timezoneId) {
		this.timezoneId = timezoneId;
		notifyAsync();
	}

	public long getServerTimeOffset() {
		return serverTimeOffset;
	}

	/**
	 * time is epoch milliseconds in decimal. Example: local 1000500 and server 1000000 give an
	 * offset of 500. Unparsable input keeps the old offset, but listeners are still notified.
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
	 * Created lazily and backed by the same storage instance that getStorage returns.
	 */
	public ContentNavigator getChannelStore() {
		if (channelStore == null) {
			channelStore = new ContentNavigator(getStorage());
		}
		return channelStore;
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

	public String getProgramUrl() {
		return withLanguage(programUrl);
	}

	/**
	 * Adds "lang" on every call, so passing an already decorated URL gives the parameter twice.
	 * The stored URLs stay bare, and null stays null.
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
	
	public void setProgramUrl(String programUrl) {
		this.programUrl = programUrl;
		notifyAsync();
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
		notifyAsync();
	}

	public Hashtable getExtraParams() {
		return extraParams;
	}

	public void putExtraParam(String key, String value) {
		// Hashtable rejects null keys and values, so such pairs are ignored without notification.
		if (key == null || value == null) {
			return;
		}
		if (extraParams == null) {
			extraParams = new Hashtable();
		}
		extraParams.put(key, value);
		notifyAsync();
	}

	public void setVodUrl(String vodUrl) {
		this.vodUrl = vodUrl;
	}
	
	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}
	
	public String getHelpUrl() {
		return withLanguage(helpUrl);
	}
	
	/**
	 * bundleId and viewChannel are appended as given, without encoding. Example: "v", "b1", "c"
	 * give "v?bundle_id=b1&view_channel=c&lang=xx".
	 */
	public String buildBundleUrl(String bundleId, String viewChannel) {
		StringBuffer userUrl = new StringBuffer();
		userUrl.append(vodUrl).append("?bundle_id=").append(bundleId).append("&view_channel=").append(viewChannel);
		return withLanguage(userUrl.toString());

	}

	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}

	public String getSearchUrl() {
		return searchUrl;
	}
	
	public MeasurementResult getPlayer() {
		return player;
	}
	
	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;		
	}

	public String getCatalogUrl() {
		return catalogUrl;
	}

	public String getFavoritesUrl() {
		return this.favoritesUrl;
	}

	public String getRecordingsUrl() {
		return recordingsUrl;
	}

	public String getSeriesUrl() {
		return seriesUrl;
	}

	public String getAlertsUrl() {
		return alertsUrl;
	}

	public void setCatalogUrl(String catalogUrl) {
		this.catalogUrl = catalogUrl;
	}

	public void setFavoritesUrl(String favoritesUrl) {
		this.favoritesUrl = favoritesUrl;
	}

	public void setRecordingsUrl(String recordingsUrl) {
		this.recordingsUrl = recordingsUrl;
	}

	public void setSeriesUrl(String seriesUrl) {
		this.seriesUrl = seriesUrl;
	}

	public void setAlertsUrl(String alertsUrl) {
		this.alertsUrl = alertsUrl;
	}
	
	public String getGmtZone() {
		return gmtZone;
	}
	
	public String getGmtLabel() {
		return gmtLabel;
	}
	
	/**
	 * Expects "GMT±HH:MM". Other input throws after gmtZone is already assigned. The label is the
	 * zone shifted one hour east: "GMT+01:00" gives "GMT+02:00" and "GMT-05:30" gives "GMT-04:30".
	 */
	public void setGmtZone(String zone) {
		this.gmtZone = zone;
		
		String zoneCode = this.gmtZone + "";
		String label = "", sign = zoneCode.substring(3,4);
		int offsetLabel = Integer.parseInt(zoneCode.substring(4, 6));
		String offsetMinutes = zoneCode.substring(7, 9);
		int tempM = Integer.parseInt(offsetMinutes);
		
		if ("+".equals(sign)) {
			offsetLabel++;
			if (offsetLabel <= 9) {
				label = "0" + offsetLabel;
			} else {
				label = offsetLabel + "";
			}				
		} else if ("-".equals(sign)) {
			// Crossing zero flips the sign. "GMT-00:00" gives "GMT+01:00", and "GMT-00:30" gives
			// "GMT+00:30" because 60 - 30 = 30.
			if (offsetLabel == 0) {
				if (tempM == 0) {
					sign = "+"; label = "01";
					offsetMinutes = "00";
				} else {
					sign = "+"; label = "00";
					offsetMinutes = (60 - tempM) + "";
				}
			} else {
				offsetLabel--;
				if (offsetLabel <= 9) {
					label = "0" + offsetLabel;
				} else {
					label = offsetLabel + "";
				}
			}			
		}
		gmtLabel = "GMT" + sign + label + ":" + offsetMinutes;
	}

	public long getRefreshInterval() {
		return refreshInterval;
	}

	public void setRefreshInterval(long refreshInterval) {
		this.refreshInterval = refreshInterval;
	}
	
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
