// Stands in for media3-ui track selection entry.
package app.ui;

public class TrackChoice {
    public int trackIndex;
    public Group trackGroup = new Group();
    public String label;

    /** Tracks.Group of the entry. */
    public static class Group {
        public MediaTrackGroup mediaGroup = new MediaTrackGroup();
    }
}
