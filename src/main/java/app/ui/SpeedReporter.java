/*
 * Formats a download speed held in KB/s and writes it to the TV player's speed text, doing nothing
 * unless mode is 1.
 */
package app.ui;

import android.widget.TextView;

import com.unitvpro.TvPlayerActivity;

import java.util.Locale;

/** Shows the measured download speed; mode 1 on the TV player's speed meter. */
public final class SpeedReporter implements Runnable {
    public final double kbps;
    public final ActivityContext activity;
    public final int mode;

    public SpeedReporter(double kbps, ActivityContext activity, int mode) {
        this.kbps = kbps;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            // The activity must be a TvPlayerActivity or the cast throws; because this writes to a
            // view, the runnable has to run on the main thread.
            TextView speed = ((TvPlayerActivity) activity).tvSpeed;
            // At 1024 KB/s and above the value is shown in MB/s with one decimal, so 1536 becomes
            // "1.5 MB/s"; Locale.ROOT keeps a dot as the decimal separator.
            speed.setText(kbps >= 1024 ? String.format(Locale.ROOT, "%.1f MB/s", kbps / 1024) : String.format(Locale.ROOT, "%.0f KB/s", kbps));
        }
    }
}
