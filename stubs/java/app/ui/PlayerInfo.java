// Stands in for media3 internals (PlaybackInfo).
package app.ui;

public class PlayerInfo {
    public MediaTimeline timeline = new MediaTimeline();
    public PeriodKey periodKey = new PeriodKey();
    public long startPosition;
    public long currentPosition;
}
