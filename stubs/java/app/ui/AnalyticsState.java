// Stands in for media3 analytics collector state.
package app.ui;

public class AnalyticsState {
    public RequestTracker tracker;
    public PlayerHandle player;
}
