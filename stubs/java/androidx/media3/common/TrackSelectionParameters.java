// Stands in for media3's TrackSelectionParameters: the preferred audio and text languages.
package androidx.media3.common;

public final class TrackSelectionParameters {
    public static final TrackSelectionParameters DEFAULT = new TrackSelectionParameters(null, null);

    public final String preferredAudioLanguage;
    public final String preferredTextLanguage;

    private TrackSelectionParameters(String audio, String text) {
        this.preferredAudioLanguage = audio;
        this.preferredTextLanguage = text;
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    /** Stands in for TrackSelectionParameters.Builder. */
    public static final class Builder {
        private String audio;
        private String text;

        Builder(TrackSelectionParameters from) {
            audio = from.preferredAudioLanguage;
            text = from.preferredTextLanguage;
        }

        public Builder setPreferredAudioLanguage(String language) {
            audio = language;
            return this;
        }

        public Builder setPreferredTextLanguage(String language) {
            text = language;
            return this;
        }

        public TrackSelectionParameters build() {
            return new TrackSelectionParameters(audio, text);
        }
    }
}
