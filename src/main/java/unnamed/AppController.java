/*
 * Starts the client on a background thread, then handles exits and links. startLoading sets up a
 * dialog session and the exit subscription, and sends the start request under a
 * ConnectionWatchdog. It then builds the player screen, menus and dialogs, may send a second start
 * request, and finally starts the background loader and attaches the channel player. The flags
 * initialized and loginDone, set on that thread, decide whether exit loads the stop-session
 * document first. openHome builds the home screen once, after dialogs and requests go idle.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import se.melterel.tvclient.RichMediaMIDlet;

public class AppController implements EventBusListener {

	/**
	 * Null until startLoading runs, and replaced on each call. showExitDialog, waitForIdle and
	 * ConnectionWatchdog reach it through ServiceRegistry.getAppController(), so startLoading must
	 * have run first.
	 */
	private DialogSession dialogSession = null;

	private MenuController menuController = null;

	private ChannelDialogFactory channelDialogs = null;

	private ViewFactory menuScreen = null;

	public ViewController currentScreen = null;

	public RichMediaMIDlet midlet = null;

	private Lock lock = new Lock();

	public ViewController homeScreen = null;

	public ViewController channelListScreen = null;

	public ViewController playerScreen = null;
	
	/**
	 * Becomes true only once the start URL has loaded. loginDone is set only by the second start
	 * request, so a run with no stored default URL leaves it false, and exit then skips the
	 * stop-session load.
	 */
	private boolean initialized = false;
	private boolean loginDone = false;

	private Tracker tracker = new Tracker();

	public AppController(RichMediaMIDlet midlet) {
		this.midlet = midlet;
		lock.initialize();
	}

	/**
	 * Returns at once, and all work runs on a new thread. A null or empty inUrl ends the thread
	 * after the session reset, before any request. Exceptions are dropped, and an OutOfMemoryError
	 * or other Throwable only calls System.gc(), so a failure can leave later fields such as
	 * playerScreen or menuController null.
	 */
	public void startLoading(final String inUrl) {
		new Thread() {
			public void run() {
				try {
					lock.reset();
					dialogSession = new DialogSession(AppController.this);
					ServiceRegistry.getInstance().getSession().getRequests().add(dialogSession);
					// onBusEvent compares event names with ==. This matches only because both sides
					// use the same string literal.
					EventBus.getInstance().subscribe(AppController.this, "CanYouPleaseExit", null);
					ServiceRegistry.getInstance().getSession().reset();
					
					ClientConfig config = ServiceRegistry.getInstance().getSession().getSettings();
					
					String url = inUrl;
					if (url == null || "".equals(url)) {
						return;
					}
					String params = "";
					
					// usesLegacyProtocol always returns false, so the else branch runs: inUrl "U"
					// with language "L" and client version "V" becomes
					// "U?lang=L&client_version=V".
					if (config.usesLegacyProtocol()) {
						url += "?version=3.0";
						url += "&cmd=start";
						url += "&lang=" + ServiceRegistry.getInstance().getLocalizer().getLanguage();
						url += "&cver=" + RichMediaMIDlet.clientVersion;
					} else {
						url += "?lang=" + ServiceRegistry.getInstance().getLocalizer().getLanguage();
						url += "&client_version=" + RichMediaMIDlet.clientVersion;
					}
					
					lock.lock();
					
					// If the fetch has not finished within the server timeout (30000 ms by
					// default), the watchdog shows the connection error.
					ConnectionWatchdog watchdog = new ConnectionWatchdog(config.getServerTimeout());
					watchdog.start();
					
					Thread.sleep(10);
			
					initialized = ServiceRegistry.getInstance().getResourceLoader().loadOrShowError(url);
					
					// The watchdog is cancelled only after loadOrShowError returns, so a load that
					// outlasts the timeout also gets the watchdog's error dialog. A false result
					// ends the thread here.
					watchdog.cancel();
					
					if (!initialized) {
						return;
					}
					
					lock.lock();
					// The stored default URL is read before it may be set. When none existed,
					// inUrl is stored and the second start request below is skipped on this run.
					String defaultUrl = config.getDefaultUrl();
					if (defaultUrl == null) {
						config.setDefaultUrl(inUrl);
					}
					
					// On first run, the channel player is set. Later runs load with the stored
					// token.
					if (config.isFirstRun()) {
						ServiceRegistry.getInstance().setChannelPlayer(new ChannelPlayer());
					} else {
						ServiceRegistry.getInstance().setChannelPlayer(new EventBroadcaster());
						ServiceRegistry.getInstance().getResourceLoader().loadDocument(ServiceRegistry.getInstance().getSession().getSettings().getToken());
					}
					playerScreen = new PlayerScreenBuilder(AppController.this).build();
					currentScreen = playerScreen;

										
					// Preloads the screen-name background: a cached entry is reloaded, otherwise
					// the image is loaded, and its icon is then requested. Any exception is
					// ignored so startup goes on without it.
					ImageCache.getInstance();
					try {
						String preloadLink = "res://images/screen_name_background.png";  
						CachedImage preloadIconLabel = ImageCache.getInstance().getCachedImage(preloadLink);
						CachedImage image;
						
						if(preloadIconLabel == null) {
							image = ImageCache.getInstance().loadImage(preloadLink);
						} else {
							preloadIconLabel = ImageCache.getInstance().reloadImage(preloadIconLabel);
							image = preloadIconLabel;
						}
						image.getIcon();
						
					} catch(Exception ee) {
						
					}
					
					menuController = new MenuController(); 
					channelDialogs = new ChannelDialogFactory(AppController.this);
					menuScreen = new ViewFactory(AppController.this);
					
					// Content info is fetched only while the config is not marked loaded and has a
					// content info URL. Its result is not checked.
					if (!config.isLoaded() && config.getContentInfoUrl() != null) {
						ServiceRegistry.getInstance().getResourceLoader().loadOrShowError(config.getContentInfoUrl());
					}
					// The second start request runs only when a default URL already existed. It
					// must succeed before the timer starts and the channel player attaches.
					if (defaultUrl != null) {
						String newDefaultUrl = defaultUrl;
						// Stored default URL "D" with config version "3.0" gives
						// "D?version=3.0&cmd=start".
						newDefaultUrl += "?version=" + config.getVersion();
						newDefaultUrl += "&cmd=start"; 
						watchdog = new ConnectionWatchdog(config.getServerTimeout());
						watchdog.start();
						
						Thread.sleep(10);
						
						loginDone = ServiceRegistry.getInstance().getResourceLoader().loadOrShowError(newDefaultUrl);
						
						watchdog.cancel();
						
						if (!loginDone) {
							return;
						}
						
						// In demo mode the home screen opens on this loading thread, which blocks
						// in openHome until the dialog session is hidden and no requests are busy.
						if (ServiceRegistry.getInstance().getSession().getSettings().isDemoMode()) {
							openHome();
						}
					}
					// Reached when no default URL was stored or the second start request
					// succeeded. The loader is started before it is marked ready, and the channel
					// player attaches only after that.
					ServiceRegistry.getInstance().getSession().getBackgroundLoader().start();
					ServiceRegistry.getInstance().getSession().getBackgroundLoader().setReady();
					ServiceRegistry.getInstance().getChannelPlayer().attach(midlet);
					
					if(DisplayUtil.debugWhileRunning) {
						ServiceRegistry.getInstance().getLocalizer().showDebug();
					}
					
					lock.lock();
				} catch (Exception ee) {
				} catch (OutOfMemoryError oome) {
					System.gc();
				} catch (Throwable e) {
					System.gc();
				}
			}
		}.start();
	}
	
	/**
	 * True quits the MIDlet, first loading the stop-session document only when both start requests
	 * succeeded. False only shows the exit dialog and leaves the app running.
	 */
	public void exit(boolean destroyApp) {
		if (destroyApp) {
			if(initialized && loginDone) {
				ServiceRegistry.getInstance().getResourceLoader().loadDocument(ServiceRegistry.getInstance().getSession().getSettings().getStopSessionUrl());
				if(DisplayUtil.debugWhileRunning) {
					ServiceRegistry.getInstance().getLocalizer().hideDebug();
				}
			}
			midlet.exitApp();
		} else {
			showExitDialog();
		}
	}

	private void showExitDialog() {
		ServiceRegistry.getInstance().getAppController().getDialogSession().show();
		
		ServiceRegistry.getInstance().getResourceLoader().loadDocument("res://exit.xml");
	}

	/**
	 * Names are matched exactly. "mtv:closeApp" quits with destroyApp true, and "mtv:browse" or
	 * "mtv:download" pass a non-empty xlink:href to platformRequest. Any other name, a null set or
	 * an empty name does nothing.
	 */
	public void handleLink(ParamSet parms) {
		if (parms == null) {
			return;
		}
		String type = parms.getName();
		if (type == null || type.length() <= 0) {
			return;
		}
		if (type.equals("mtv:closeApp")) {
			exit(true);
		} else if (type.equals("mtv:browse") || type.equals("mtv:download")) {
			try {
				String href = parms.getValue("xlink:href");
				if (href != null && href.length() > 0) {
					midlet.platformRequest(href);
				}
			} catch (ConnectionNotFoundException e) {
				// ignore
			}
		}
	}

	public void onBusEvent(BusEvent event) {
		if ("CanYouPleaseExit" == event.getName()) {
			exit(false);
		}
	}

	public DialogSession getDialogSession() {
		return dialogSession;
	}

	public ViewController getCurrentScreen() {
		return currentScreen;
	}

	public ViewController getHomeScreen() {
		return homeScreen;
	}

	public ViewController getChannelListScreen() {
		return channelListScreen;
	}
	
	public void setChannelListScreen(ViewController vc) {
		channelListScreen = vc;
	}

	public ViewController getPlayerScreen() {
		return playerScreen;
	}

	public MenuController getMenuController() {
		return menuController;
	}

	public ViewFactory getMenuScreen() {
		return menuScreen;
	}

	public ChannelDialogFactory getChannelDialogs() {
		return channelDialogs;
	}

	public Tracker getTracker() {
		return tracker;
	}
	
	/**
	 * Only the first call builds the home screen; once homeScreen is set, later calls do nothing.
	 * Subscribed channels from the sorted list get panels through ChannelPanel.getOrCreate before
	 * the window opens, and a null list skips that step.
	 */
	public void openHome() {
		if (homeScreen == null) {
			homeScreen = new ScreenFactory( this ).createHomeScreen();
			homeScreen.show();
			waitForIdle();
			lock.lock();
			Vector items = ServiceRegistry.getInstance().getSession().getChannelListModel().getSorted();
			if (items != null) {
				for (int i = 0, size = items.size(); i < size; i++) {
					ListItem li = (ListItem) items.elementAt(i);
					if (li.isSubscribed()) {
						ChannelPanel.getOrCreate(li);
					}
				}
			}
			homeScreen.openWindow();
			lock.unlock();
		}
	}

	/**
	 * Polls every 100 ms with no time limit while the dialog session shows or requests are busy.
	 * Interrupts are ignored, so it returns only when both conditions clear.
	 */
	private void waitForIdle() {
		while (ServiceRegistry.getInstance().getAppController().getDialogSession().isShowing()
				|| ServiceRegistry.getInstance().getSession().getRequests().isBusy()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// ignore
			}
		}
	}
}
