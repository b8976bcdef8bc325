/*
 * Shows a toast about an unstable connection, then restarts playback of the given live stream
 * through TvPlayerActivity.playStream. Mode 0 words this as reloading the stream and any other
 * mode as switching to it. Both make the same playStream call with true and 4.
 */
package app.ui;

import android.widget.Toast;

import com.unitvpro.LiveStream;
import com.unitvpro.TvPlayerActivity;

public final class StreamRetryRunnable implements Runnable {
    public final TvPlayerActivity activity;
    public final LiveStream stream;
    public final int mode;

    public StreamRetryRunnable(TvPlayerActivity activity, LiveStream stream, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.stream = stream;
    }

    @Override
    public final void run() {
        // The two branches differ only in the toast text, and the stream named in the toast is the
        // one then played.
        switch(this.mode) {
            case 0:
                TvPlayerActivity tvPlayerActivity = this.activity;
                LiveStream stream = this.stream;
                Toast.makeText(tvPlayerActivity, "Connection is unstable. Trying to reload " + stream.getName() + "...", Toast.LENGTH_SHORT).show();
                TvPlayerActivity.playStream(tvPlayerActivity, stream, true, 4);
                break;
            default:
                TvPlayerActivity tvPlayerActivity2 = this.activity;
                LiveStream stream2 = this.stream;
                Toast.makeText(tvPlayerActivity2, "Connection is unstable. Switching to " + stream2.getName() + "...", Toast.LENGTH_SHORT).show();
                TvPlayerActivity.playStream(tvPlayerActivity2, stream2, true, 4);
                break;
        }
    }
}
