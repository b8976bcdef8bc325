// Stands in for media3 TrackGroup.
package app.ui;

public class MediaTrackGroup {
    public int type;
}
