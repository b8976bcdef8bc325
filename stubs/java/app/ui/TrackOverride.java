// Stands in for media3 TrackSelectionOverride.
package app.ui;

public class TrackOverride {
    public final MediaTrackGroup group;
    public final java.util.List trackIndices;

    public TrackOverride(MediaTrackGroup group, java.util.List trackIndices) {
        this.group = group;
        // Indices go unchecked; media3 throws IndexOutOfBoundsException for one outside the group.
        this.trackIndices = trackIndices;
    }
}
