// Stands in for media3's Util.usToMs.
package app.ui;

public final class PlaybackConstants {
    private PlaybackConstants() {
    }

    public static long usToMs(long us) {
        return us == Long.MIN_VALUE + 1 ? us : us / 1000;
    }
}
