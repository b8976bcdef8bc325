// Stands in for media3 DefaultAnalyticsCollector.
package app.ui;

public class PlaybackAnalytics {
    public AnalyticsState state = new AnalyticsState();
}
