// Stands in for media3 internals (PlaylistTimeline).
package app.ui;

public class PlaylistSnapshot extends MediaTimeline {
    public MediaTimeline[] timelines = new MediaTimeline[0];
}
