/*
 * Entry point of the TV client MIDlet. The constructor sets up the service registry, window
 * manager and display canvas, then copies optional application properties into the session
 * settings, and installs a screen manager last. startApp sets the screen manager to state 1 and
 * starts the window loop. Until the first pause, it then either starts the client at once or shows
 * a start screen, depending on a stored record. pauseApp clears the image cache and sets state 0.
 * startClient creates and registers the AppController and begins loading from the URI-Init
 * property.
 */
package se.melterel.tvclient;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppController;
import unnamed.ClientConfig;
import unnamed.DisplayUtil;
import unnamed.ImageCache;
import unnamed.StartScreenFactory;
import unnamed.RecordStoreSlot;
import unnamed.ScreenManager;
import unnamed.ServiceRegistry;
import unnamed.WindowManager;

public class RichMediaMIDlet extends MIDlet {
	/**
	 * Default version string, replaced in startClient whenever a Client-Version property is
	 * present, even an empty one.
	 */
	public static String clientVersion = "3.4.0.0.0";
	public static String serverUrl = "";
	public static String buildInfo = "";
	public AppController controller = null;

	private boolean paused = false;

	private unnamed.WindowManager windowManager = null;

	private static RichMediaMIDlet instance = null;

	public static boolean started = false;

	public RichMediaMIDlet() {
		readLogSettings();

		ServiceRegistry.getInstance();
		// Set before WindowManager and settings setup runs, so getInstance() already returns this MIDlet
		// during those calls.
		instance = this;

		windowManager = unnamed.WindowManager.getInstance();
		windowManager.setMidlet(this);
		// The canvas is only created here; startApp is what shows it.
		windowManager.createDisplayCanvas();

		ClientConfig settings = ServiceRegistry.getInstance().getSession().getSettings();

		// Each property below is applied only when present and non-empty, so an absent property
		// leaves the setting as ClientConfig already has it.
		String userAgent = getAppProperty("Force-User-Agent");
		if (userAgent != null && !userAgent.equals(""))
			settings.setUserAgent(userAgent);

		String asHeader = getAppProperty("Force-AS-Header");
		if (asHeader != null && !asHeader.equals("")) {
			// The value must have the form key=value and is split at the first '='. For example,
			// "a=b=c" gives key "a" and value "b=c". "k=" fails the index check and "=v" gives an
			// empty key, so neither is added.
			int index = asHeader.indexOf('=');
			if (index != -1 && index < asHeader.length() - 1) {
				String key = asHeader.substring(0, index);
				String value = asHeader.substring(index + 1);
				if (key.length() > 0 && value.length() > 0)
					settings.putExtraHeader(key, value);
			}
		}

		String mainScreenUrl = getAppProperty("Help-Url-Main-Screen");
		if (mainScreenUrl != null && !mainScreenUrl.equals(""))
			settings.setMainScreenHelpUrl(mainScreenUrl);

		String myChannelsUrl = getAppProperty("Help-Url-My-Channels");
		if (myChannelsUrl != null && !myChannelsUrl.equals(""))
			settings.setMyChannelsHelpUrl(myChannelsUrl);

		String tvScreenUrl = getAppProperty("Help-Url-TV-Screen");
		if (tvScreenUrl != null && !tvScreenUrl.equals(""))
			settings.setTvScreenHelpUrl(tvScreenUrl);

		String favoritesUrl = getAppProperty("Help-Url-Favorites");
		if (favoritesUrl != null && !favoritesUrl.equals(""))
			settings.setFavoritesHelpUrl(favoritesUrl);

		String mySubscriptionsUrl = getAppProperty("Help-Url-My-Subscriptions");
		if (mySubscriptionsUrl != null && !mySubscriptionsUrl.equals(""))
			settings.setMySubscriptionsHelpUrl(mySubscriptionsUrl);

		String serverTimeOut = getAppProperty("Default-Server-TimeOut");
		if (serverTimeOut != null && !"".equals(serverTimeOut))
			settings.setServerTimeout(Long.parseLong(serverTimeOut));

		String aboutUrl = getAppProperty("About-Url");
		if (aboutUrl != null && !aboutUrl.equals(""))
			settings.setAboutUrl(aboutUrl);

		String timeZone = getAppProperty("Time-Zone");
		if (timeZone != null && !timeZone.equals(""))
			settings.setGmtZone(timeZone);

		// Installed last; pauseApp and startApp reach it through the registry and ignore any
		// exception from setState.
		ServiceRegistry.getInstance().setScreenManager(new ScreenManager());
	}

	public void destroyApp(boolean arg0) throws MIDletStateChangeException {
		unnamed.ImageCache.getInstance().clear();
	}

	public void pauseApp() {
		unnamed.ImageCache.getInstance().clear();
		paused = true;

		try {
			ServiceRegistry.getInstance().getScreenManager().setState(0);
		} catch (Exception e) {
		}
	}

	public void startApp() throws MIDletStateChangeException {
		try {
			ServiceRegistry.getInstance().getScreenManager().setState(1);
		} catch (Exception e) {
		}

		// The window loop is started on every startApp, including a resume after a pause.
		windowManager.startLoop();

		// paused is set in pauseApp and never cleared, so this block runs only on a start that
		// comes before any pause.
		if (!paused) {
			RecordStoreSlot slot = new RecordStoreSlot("iacontroller");
			byte[] data = slot.getBytes();

			// Only an exact "no" skips the start screen. A missing record or any other content
			// shows it.
			if (data != null && new String(data).equals("no")) {
				windowManager.showCanvas();
				startClient();
				unnamed.DisplayUtil.keepScreenLit(Display.getDisplay(this));
			} else {
				// On this branch the client is not started here, unlike the branch above.
				new StartScreenFactory(this).createStartScreen();

				windowManager.showCanvas();
				unnamed.WindowManager.getInstance().repaintCanvas();
				unnamed.DisplayUtil.keepScreenLit(Display.getDisplay(this));
			}
		}
	}

	public void startClient() {

		controller = new AppController(this);
		ServiceRegistry.getInstance().setAppController(controller);

		String initUrl = getAppProperty("URI-Init");

		// A missing URI-Init property becomes an empty string rather than null before it is passed
		// to startLoading.
		if (initUrl == null)
			initUrl = "";

		String version = getAppProperty("Client-Version");

		if (version != null)
			clientVersion = version;

		controller.startLoading(initUrl);

		// Set only after startLoading has returned.
		started = true;
	}

	public void exitApp() {
		try {
			// Any exception from destroyApp is ignored, so notifyDestroyed always runs.
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
		}
		notifyDestroyed();
	}

	/**
	 * Returns null until the constructor has run.
	 */
	public static RichMediaMIDlet getInstance() {
		return instance;
	}

	private void readLogSettings() {
		String loggingStrategy = getAppProperty("Logging-Strategy");
		String loggingOrigins = getAppProperty("Logging-Origins");
		if (loggingOrigins != null && !loggingOrigins.equals("")
				&& loggingStrategy != null && !loggingStrategy.equals("")) {
		}
	}
}
