/*
 * Each load runs on its own daemon thread and its result is posted back to the main looper, so
 * state changes and listener calls happen there. A load counter lets only the newest prepare()
 * take effect. The position is kept as a base value plus the uptime that has passed since the
 * clock started. Every change of state or play flag first folds the elapsed time into the base,
 * then restarts or stops the clock. Listeners sit in a copy-on-write list, so a callback may add
 * or remove listeners while a notification loop is running.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player's state (stands in for ExoPlayerImpl; renders nothing): the media item, play/pause,
 * the position (it runs while ready and playing), the listeners and the tracks. prepare() opens the
 * item's URL: a reply with data makes it ready, with the length its X-Content-Duration header gives
 * (seconds), and anything else is a player error.
 */
public class PlayerEngine {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaItem mediaItem;
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long basePosition;
    /**
     * -1 means the position clock is stopped; any other value is the uptime at which the clock
     * last started.
     */
    private long runningSince = -1;
    private int loadId;
    private Tracks tracks = Tracks.EMPTY;
    private TrackSelectionParameters parameters = TrackSelectionParameters.DEFAULT;

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        durationMs = C.TIME_UNSET;
        basePosition = 0;
        runningSince = -1;
    }

    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    public void prepare() {
        if (mediaItem == null) {
            return;
        }
        // Raising the counter makes the result of any earlier load that is still running count as
        // stale.
        int id = ++loadId;
        String uri = mediaItem.uri;
        setState(Player.STATE_BUFFERING);
        Thread loader = new Thread(() -> {
            // A one-element array lets open() hand back the length along with its error string.
            long[] length = {C.TIME_UNSET};
            String error = open(uri, length);
            main.post(() -> loaded(id, error, length[0]));
        }, "player-load");
        loader.setDaemon(true);
        loader.start();
    }

    private static String open(String uri, long[] length) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            try {
                int code = conn.getResponseCode();
                // Any 2xx code passes; 404 gives "HTTP 404", and so does a redirect such as 301.
                if (code / 100 != 2) {
                    return "HTTP " + code;
                }
                String seconds = conn.getHeaderField("X-Content-Duration");
                if (seconds != null) {
                    // A header of "12.5" gives 12500 ms; with no header the length stays
                    // C.TIME_UNSET.
                    length[0] = (long) (Double.parseDouble(seconds) * 1000);
                }
                try (InputStream in = conn.getInputStream()) {
                    // Only one byte is read, to show that the body has data; an empty body counts
                    // as an error.
                    return in.read() < 0 ? "No data" : null;
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return e.toString();
        }
    }

    private void loaded(int id, String error, long length) {
        // A stale load, one replaced by a newer prepare() or cancelled by stop(), is dropped.
        if (id != loadId) {
            return;
        }
        if (error != null) {
            setState(Player.STATE_IDLE);
            PlaybackException exception = new PlaybackException(error);
            for (Player.Listener l : listeners) {
                l.onPlayerError(exception);
            }
            return;
        }
        durationMs = length;
        selectTracks();
        setState(Player.STATE_READY);
    }

    /**
     * A stream is reported with two audio tracks (pt, en) and two video qualities (1080p, 720p); the
     * largest quality within the parameters' maximum video size is selected, else the smallest.
     */
    private void selectTracks() {
        // A preferred language other than "pt" or "en" leaves both audio tracks unselected.
        String audio = parameters.preferredAudioLanguage != null ? parameters.preferredAudioLanguage : "pt";
        List<Tracks.Group> groups = new ArrayList<>();
        groups.add(new Tracks.Group(C.TRACK_TYPE_AUDIO, new Format("Português", "pt", 0, 0), audio.equals("pt")));
        groups.add(new Tracks.Group(C.TRACK_TYPE_AUDIO, new Format("English", "en", 0, 0), audio.equals("en")));
        // Both limits must be reached: a maximum of 1920x1080 selects 1080p, and a maximum of
        // 1280x720 selects 720p.
        boolean fullHd = parameters.maxVideoWidth >= 1920 && parameters.maxVideoHeight >= 1080;
        groups.add(new Tracks.Group(C.TRACK_TYPE_VIDEO, new Format("1080p", null, 1920, 1080), fullHd));
        groups.add(new Tracks.Group(C.TRACK_TYPE_VIDEO, new Format("720p", null, 1280, 720), !fullHd));
        tracks = new Tracks(groups);
    }

    private void setState(int state) {
        // The position is read before the state changes, so running time is kept. Example: base
        // 5000 with the clock started at 1000 and uptime now 3000 keeps 7000.
        long position = getCurrentPosition();
        playbackState = state;
        basePosition = position;
        runningSince = isPlaying() ? SystemClock.uptimeMillis() : -1;
        for (Player.Listener l : listeners) {
            l.onPlaybackStateChanged(state);
        }
    }

    public void play() {
        applyPlayWhenReady(true);
    }

    public void applyPlayWhenReady(boolean play) {
        // Same folding as setState, so pausing freezes the position and resuming continues from
        // it.
        basePosition = getCurrentPosition();
        playWhenReady = play;
        runningSince = isPlaying() ? SystemClock.uptimeMillis() : -1;
    }

    public void seekToPosition(long positionMs) {
        basePosition = positionMs;
        runningSince = isPlaying() ? SystemClock.uptimeMillis() : -1;
    }

    public void stop() {
        // Stopping also cancels any load still running, so a late reply cannot bring the player
        // back to READY.
        loadId++;
        tracks = Tracks.EMPTY;
        setState(Player.STATE_IDLE);
    }

    public void release() {
        // Stopping first gives the listeners the IDLE change before they are removed.
        stop();
        listeners.clear();
    }

    public boolean isPlaying() {
        return playbackState == Player.STATE_READY && playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getCurrentPosition() {
        return runningSince < 0 ? basePosition : basePosition + SystemClock.uptimeMillis() - runningSince;
    }

    public Tracks getCurrentTracks() {
        return tracks;
    }

    public TrackSelectionParameters getTrackSelectionParameters() {
        return parameters;
    }

    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        this.parameters = parameters;
        // Tracks exist only after a load has succeeded, so they are rebuilt only while READY;
        // before that, the new parameters wait for selectTracks() to run in loaded().
        if (playbackState == Player.STATE_READY) {
            selectTracks();
        }
    }

    /** The media's length, C.TIME_UNSET until the loaded reply gives it. */
    public long durationMs = C.TIME_UNSET;
    public PlaybackInfo playbackInfo = new PlaybackInfo();

    public long getDuration() {
        return durationMs;
    }

    public void verifyApplicationThread() {
    }

    public boolean isPlayingAd() {
        return false;
    }

    public long getContentBufferedPosition() {
        // Reported as equal to the current position.
        return getCurrentPosition();
    }
}
