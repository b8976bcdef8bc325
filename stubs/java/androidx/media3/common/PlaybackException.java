// Stands in for media3's PlaybackException: a failed load of the media item.
package androidx.media3.common;

public class PlaybackException extends Exception {
    public PlaybackException(String message) {
        super(message);
    }
}
