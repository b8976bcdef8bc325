/*
 * Runs on the rooms screen: hides its progress bar and shows a long toast with the exception's
 * message. mode is kept but not read.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.unitvpro.OnlineRoomsActivity;

/** The room's ROM could not be downloaded (mode 1). */
public final class DownloadFailTask implements Runnable {
    public final OnlineRoomsActivity activity;
    public final Exception error;
    public final int mode;

    public DownloadFailTask(OnlineRoomsActivity activity, Exception error, int mode) {
        this.activity = activity;
        this.error = error;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        // If the exception has no message, the toast text ends in "null".
        Toast.makeText(activity, "Error downloading the game: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
