package unnamed;

/**
 * Receives the events that EventBus delivers for the names and objects it was subscribed to.
 */
public interface EventBusListener {
    void onBusEvent(BusEvent event);
}
