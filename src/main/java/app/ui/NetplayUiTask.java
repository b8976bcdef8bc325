/*
 * Runs one UI step of a native game session, chosen by mode. It opens the menu, clears or sets the
 * netplay status, warns about late inputs, or ends the session. Each ending shows a long toast
 * with its reason and then finishes the activity.
 */
package app.ui;

import android.widget.Toast;

import com.mega.flix.NativeGameActivity;

/**
 * UI steps of a game session, by mode: 3 opens the in-game menu; 4-6 end an online session whose
 * room monitor gave up; 11-14 are the netplay monitor's messages.
 */
public class NetplayUiTask implements Runnable {
    public final NativeGameActivity activity;
    public final int mode;

    public NetplayUiTask(NativeGameActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        NativeGameActivity act = this.activity;
        switch (mode) {
            case 3:
                act.showMenu();
                return;
            case 4:
                end("Lost contact with the online room");
                return;
            case 5:
                end("The other player left the room");
                return;
            case 6:
                end("Error checking the online room");
                return;
            case 11:
                act.setNetplayStatus(null);
                // The core config can be null; resuming the core is then skipped, while the status
                // is still cleared.
                if (act.coreConfig != null) {
                    act.coreConfig.setCorePaused(false);
                }
                return;
            case 12:
                Toast.makeText(act, "Waiting over 12 s for the other player's inputs. Check the firewall.", Toast.LENGTH_LONG).show();
                return;
            case 13:
                act.setNetplayStatus("Waiting for the other player...");
                return;
            // Every unlisted mode, including 14, ends the session as a lost connection.
            default:
                end("Online connection lost");
        }
    }

    private void end(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
