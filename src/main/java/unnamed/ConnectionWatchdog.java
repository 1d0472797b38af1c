/*
 * Shows the internet-connection error dialog after a delay unless cancel runs first. run sleeps
 * for the delay, and an interrupted sleep ends the wait early. The volatile flag lets the starting
 * thread's cancel be seen, and the error fills the dialog session from a bundled document.
 */
package unnamed;

import java.io.InputStream;

public class ConnectionWatchdog extends Thread {

	private long delay = 0;
	private volatile boolean cancelled = false;
	
	public ConnectionWatchdog(long delay) {
		this.delay = delay;
	}
	
	public void run() {
		try {
		    Thread.sleep(delay);
		} catch (Exception e) {
		    
		}
		
		if(!cancelled) {
			// show error
			showError();
			
		}
	}
	
	public void cancel() {
		cancelled = true;
	}
	
	private void showError() {
		ServiceRegistry.getInstance().getAppController().getDialogSession().show();
		
		InputStream is = getClass().getResourceAsStream("/userdialogs/error_internet_connect.xml");		
		ContentParser.createParser(is).onParsed();
	}

}
