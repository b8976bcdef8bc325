// Stands in for media3's TrackSelectionParameters: the preferred audio language and the largest video size.
package androidx.media3.common;

/**
 * Keeps one preferred audio language and a video size cap, whereas media3 keeps a list of
 * preferred audio languages among many other constraints.
 */
public final class TrackSelectionParameters {
    public static final TrackSelectionParameters DEFAULT = new TrackSelectionParameters(null, Integer.MAX_VALUE, Integer.MAX_VALUE);

    public final String preferredAudioLanguage;
    public final int maxVideoWidth;
    public final int maxVideoHeight;

    private TrackSelectionParameters(String audio, int maxVideoWidth, int maxVideoHeight) {
        this.preferredAudioLanguage = audio;
        this.maxVideoWidth = maxVideoWidth;
        this.maxVideoHeight = maxVideoHeight;
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    /** Stands in for TrackSelectionParameters.Builder. */
    public static final class Builder {
        private String audio;
        private int maxWidth;
        private int maxHeight;

        Builder(TrackSelectionParameters from) {
            audio = from.preferredAudioLanguage;
            maxWidth = from.maxVideoWidth;
            maxHeight = from.maxVideoHeight;
        }

        public Builder setPreferredAudioLanguage(String language) {
            audio = language;
            return this;
        }

        public Builder setMaxVideoSize(int maxVideoWidth, int maxVideoHeight) {
            maxWidth = maxVideoWidth;
            maxHeight = maxVideoHeight;
            return this;
        }

        public TrackSelectionParameters build() {
            return new TrackSelectionParameters(audio, maxWidth, maxHeight);
        }
    }
}
