// Stands in for media3 TrackSelectionParameters.Builder.
package app.ui;

public class TrackParametersBuilder {
    public final java.util.Map overrides = new java.util.HashMap();

    public TrackParametersBuilder(TrackParameters parameters) {
        if (parameters != null) {
            overrides.putAll(parameters.overrides);
        }
    }

    public void clearOverridesOfType(int type) {
        overrides.keySet().removeIf(k -> ((MediaTrackGroup) k).type == type);
    }

    /**
     * Empty in this stub, so no track type gets re-enabled; media3 removes the type from the
     * disabled track types.
     */
    public void enableTrackType(int type) {
    }
}
