package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Type of the home's live-preview overlay (MainActivity.logTag), and the one player object that
 * ExoPlayer.Builder builds: the code casts the player to LogTag, PlayerEngine and PlayerController.
 */
public class LogTag extends PlayerEngine implements ExoPlayer, PlayerController {

    /** Shows or hides the overlay of a live preview (the home has none). */
    public void setOverlayVisible(boolean visible) {
    }

    // ExoPlayerImpl's playback-info batching state (ActionRunnable case 4).
    public int pendingCount;
    public int pendingReason;
    public boolean hasPendingReason;
    public PlayerInfo currentInfo = new PlayerInfo();
    public int maskIndex;
    public long maskPosition;
    public java.util.List holders = new java.util.ArrayList();
    public TimelinePeriod scratchPeriod = new TimelinePeriod();
    private TrackParameters trackParameters;

    public void applyInfo(PlayerInfo info, int operation, boolean positionChanged, int reason, long position, int mediaIndex, boolean repeat) {
        currentInfo = info;
    }

    /** Player.isCommandAvailable: every command is available on this player. */
    public boolean isCommandAvailable(int command) {
        return true;
    }

    public TrackParameters getTrackParameters() {
        return trackParameters;
    }

    public void setTrackParameters(TrackParameters parameters) {
        trackParameters = parameters;
    }
}
