// Stands in for media3 MediaPeriodQueueTracker and the HTTP client's Request.
package app.ui;

public class RequestTracker {
    public Object queue;
    public Object playingPeriod;
    public Object readingPeriod;
    public Object currentPeriod;
    public Object period;
    /** URL of an HTTP request. */
    public String url;

    public static Object findCurrentPeriod(PlayerHandle player, ImmutablePeriods queue, PeriodId playing, PeriodInfo period) {
        return playing;
    }

    public void updateTimelines(Object timeline) {
    }
}
