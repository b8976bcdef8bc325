// Stands in for emoji2 FontRequestMetadataLoader.
package app.ui;

/**
 * Loading here never calls the listener back, unlike emoji2's loader, which fetches the font.
 */
public class FontMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    public java.util.concurrent.Executor executor;

    @Override
    public void load(EmojiLoadListener listener) {
    }
}
