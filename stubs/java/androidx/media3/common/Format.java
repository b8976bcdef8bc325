// Stands in for media3's Format: a track's label, language and (video) size.
package androidx.media3.common;

public final class Format {
    public final String label;
    public final String language;
    public final int width;
    public final int height;

    public Format(String label, String language, int width, int height) {
        this.label = label;
        this.language = language;
        this.width = width;
        this.height = height;
    }
}
