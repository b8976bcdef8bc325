// Stands in for media3 internals (PlaybackInfoUpdate).
package app.ui;

public class PlaybackInfoUpdate {
    public int operationCount;
    public boolean hasReason;
    public int reason;
    public Object info;
}
