// Stands in for media3 internals (ListenerSet event).
package app.ui;

public interface EventConsumer {
    void accept(Event event);
}
