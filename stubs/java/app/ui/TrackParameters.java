// Stands in for media3 TrackSelectionParameters.
package app.ui;

public class TrackParameters {
    public final java.util.Map overrides;

    public TrackParameters(TrackParametersBuilder builder) {
        this.overrides = new java.util.HashMap(builder.overrides);
    }
}
