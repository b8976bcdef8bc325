// Stands in for media3 internals (an event).
package app.ui;

public class Event {
}
