// Stands in for media3 internals (a request for a uri).
package app.ui;

public class StreamRequest {
    public android.net.Uri uri;
}
