/*
 * Shows loading progress for one of two activities, chosen by which constructor built the
 * runnable. Mode 0 updates LoginActivity's loading label step by step and moves on to MainActivity
 * once the last step is reached. Mode 1 writes a counted library update message into MainActivity.
 * Each instance holds one current/total pair, so every progress report needs its own runnable.
 */
package app.ui;

import android.content.Intent;
import android.widget.TextView;

import com.unitvpro.LoginActivity;
import com.unitvpro.MainActivity;

public final class ProgressUpdater implements Runnable {
    public final ActivityContext host;
    public final int current;
    public final int total;
    public final int mode;

    public ProgressUpdater(int current, int total, LoginActivity loginActivity) {
        this.mode = 0;
        this.current = current;
        this.total = total;
        this.host = loginActivity;
    }

    public ProgressUpdater(MainActivity mainActivity, int current, int total) {
        this.mode = 1;
        this.host = mainActivity;
        this.current = current;
        this.total = total;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int total = this.total;
        int current = this.current;
        ActivityContext activityContext = this.host;
        switch (mode) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) activityContext;
                // Any step before the last marks that a real sync happened; this branch only sets
                // the flag and never clears it.
                if (current < total) {
                    loginActivity.syncPerformed = true;
                }
                TextView textView = loginActivity.tvLoadingInfo;
                String msg;
                // Without any sync step, the last step means the data came from local storage
                if (current != total || total != 6 || loginActivity.syncPerformed) {
                    // For example, current 6 and total 6 with no earlier step shows the device
                    // message. Current 3 and total 6 sets syncPerformed and shows the series
                    // categories label.
                    switch (current) {
                        case 1:
                            msg = "Syncing live channel categories...";
                            break;
                        case 2:
                            msg = "Syncing movie categories...";
                            break;
                        case 3:
                            msg = "Syncing series categories...";
                            break;
                        case 4:
                            msg = "Downloading live channels and EPG...";
                            break;
                        case 5:
                            msg = "Downloading movies...";
                            break;
                        case 6:
                            msg = "Downloading series...";
                            break;
                        default:
                            msg = "Syncing content...";
                            break;
                    }
                } else {
                    msg = "Loading data saved on the device...";
                }
                textView.setText(msg);
                // A current value above total also counts as done. The branch sets
                // AppConfig.dataLoaded, opens MainActivity and finishes the login screen.
                if (current >= total) {
                    AppConfig.dataLoaded = true;
                    loginActivity.startActivity(new Intent(loginActivity, MainActivity.class));
                    loginActivity.finish();
                    return;
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) activityContext;
                TextView messageView = mainActivity.tvTabLoadingMessage;
                // For current 3 and total 10 the label reads "Updating library... (3/10)".
                messageView.setText("Updating library... (" + current + "/" + total + ")");
                return;
        }
    }
}
