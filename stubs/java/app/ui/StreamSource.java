// Stands in for media3 internals (a media source).
package app.ui;

public class StreamSource {
    public boolean pending;

    public void load(android.net.Uri uri) {
    }

    public void refresh(boolean force) {
    }
}
