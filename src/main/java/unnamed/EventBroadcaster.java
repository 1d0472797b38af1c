/*
 * When playback starts, activates every registered callback and selects the channel's id in it,
 * then updates the screen manager.
 */
package unnamed;

public class EventBroadcaster extends ChannelPlayer implements ActionHandler {
	public void onPlaybackStarted(ListItem channel, int progressTime) {

		for (int i = 0; i < observers.size(); i++) {
			((Callback) observers.elementAt(i)).activate();
			((Callback) observers.elementAt(i)).select(channel.getId());
		}

		ServiceRegistry.getInstance().getScreenManager().update();

	}

	public void onStateChange(EventDispatcher source, int requestId) {
	}
}
