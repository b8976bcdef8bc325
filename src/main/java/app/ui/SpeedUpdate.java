/*
 * Writes a KB/s speed to the player's speed meter every time it runs, with no mode check; the
 * activity must be a PlayerActivity or the cast throws.
 */
package app.ui;

import android.widget.TextView;

import com.unitvpro.PlayerActivity;

import java.util.Locale;

/** Shows a measured download speed (KB/s) on the player's speed meter. */
public final class SpeedUpdate implements Runnable {
    public final double kbps;
    public final BaseActivity activity;
    public final int kind;

    public SpeedUpdate(double kbps, BaseActivity activity, int kind) {
        this.kbps = kbps;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TextView meter = ((PlayerActivity) this.activity).tvSpeed;
        // The unit is chosen before rounding: 1023.6 stays in the KB/s branch and prints as "1024
        // KB/s", while 2048 prints as "2.0 MB/s".
        meter.setText(this.kbps >= 1024 ? String.format(Locale.ROOT, "%.1f MB/s", this.kbps / 1024)
                : String.format(Locale.ROOT, "%.0f KB/s", this.kbps));
    }
}
