package unnamed;

public class EventBroadcaster extends ObserverBase implements Tickable {
	public void dispatchEvent(Channel2 channel, int progressTime) {

		// Each observer is activated, then given the channel id. The screen updates once, after
		// all observers.
		for (int i = 0; i < observers.size(); i++) {
			((Callback) observers.elementAt(i)).activate();
			((Callback) observers.elementAt(i)).select(channel.getId());
		}

		App.getInstance().getScreenManager().update();

	}

	public void onStateChange(Event source, int refreshInterval) {
	}
}
