// Stands in for media3 internals (playback lock).
package app.ui;

public class PlaybackLock {
}
