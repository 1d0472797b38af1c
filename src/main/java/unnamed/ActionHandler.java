/*
 * Single-method callback: implementers receive an EventDispatcher through onEvent.
 */
package unnamed;

public interface ActionHandler {
    void onEvent(EventDispatcher event);
}
