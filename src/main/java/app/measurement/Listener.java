/*
 * A callback with a single no-argument onEvent notification.
 */
package app.measurement;

public interface Listener {
    void onEvent();
}
