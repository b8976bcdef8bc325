/*
 * Reports the outcome of a TCP relay connection for netplay on a NativeGameActivity, and the mode
 * picks the guest path (0) or the host path (any other value). Both paths log the outcome, show a
 * toast and call onRelayConnected on success. On failure, the guest path finishes the activity,
 * while the host path resumes the game core and keeps the activity open.
 */
package app.ui;

import android.widget.Toast;

import com.mega.flix.NativeGameActivity;

public final class RelayConnectTask implements Runnable {
    public final int mode;
    public final boolean success;
    public final NativeGameActivity activity;

    public RelayConnectTask(boolean success, NativeGameActivity activity, int mode) {
        this.mode = mode;
        this.success = success;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                boolean connected = this.success;
                NativeGameActivity activity = this.activity;
                if (connected) {
                    NativeGameActivity.log("INFO", "Guest connected successfully to the TCP relay after warmup");
                    Toast.makeText(activity, "🌐 Online: Player " + activity.remotePlayer + " connected!", Toast.LENGTH_SHORT).show();
                    activity.onRelayConnected();
                } else {
                    NativeGameActivity.log("ERROR", "Guest failed to connect to the TCP relay after warmup");
                    Toast.makeText(activity, "Error connecting to the online server", Toast.LENGTH_LONG).show();
                    // A failed guest connection closes the activity, and the connecting flag is
                    // not touched on this path.
                    activity.finish();
                }
                break;
            default:
                boolean hostConnected = this.success;
                NativeGameActivity hostActivity = this.activity;
                if (hostConnected) {
                    NativeGameActivity.log("INFO", "Host connected successfully to the TCP relay");
                    Toast.makeText(hostActivity, "🌐 Synced. Waiting for the player to finish connecting...", Toast.LENGTH_SHORT).show();
                    hostActivity.onRelayConnected();
                } else {
                    NativeGameActivity.log("ERROR", "Host falhou ao conectar ao relay TCP");
                    Toast.makeText(hostActivity, "Error connecting to the netplay relay", Toast.LENGTH_LONG).show();
                    // On a failed host connection the core is unpaused when a config exists, so
                    // play continues locally.
                    GameCoreConfig gameCore = hostActivity.coreConfig;
                    if (gameCore != null) {
                        gameCore.setCorePaused(false);
                    }
                }
                // The connecting flag is cleared after both host outcomes, but only on the host
                // path.
                hostActivity.connecting = false;
                break;
        }
    }
}
