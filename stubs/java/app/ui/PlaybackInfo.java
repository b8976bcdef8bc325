// Stands in for media3's PlaybackInfo (the periods and buffered position the progress tick reads).
package app.ui;

public class PlaybackInfo {
    public Object periodId = new Object();
    public Object loadingPeriodId = periodId;
    public long bufferedPositionUs;
}
