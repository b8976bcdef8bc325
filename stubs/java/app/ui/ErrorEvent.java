// Stands in for media3 internals (an error event).
package app.ui;

public class ErrorEvent {
    public final int code;

    public ErrorEvent(int code) {
        this.code = code;
    }
}
