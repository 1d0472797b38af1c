package unnamed;

/**
 * Receives the events that EventBus delivers for the names and objects it was subscribed to.
 */
public interface InputListener {
    void onInput(ConfigEntry event);
}
