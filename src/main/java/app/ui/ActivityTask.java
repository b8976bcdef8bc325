/*
 * Runs one of four activity-bound UI actions through a single ResultAction, with the branch picked
 * by the mode fixed at construction. Modes 0 to 2 hand the activity to PermissionHelper for a
 * rationale, a fresh dialog or a settings prompt, and any other mode opens the system Bluetooth
 * settings screen. Every branch returns PermissionHelper.RESULT, so the caller gets the same value
 * whichever action ran.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

public final class ActivityTask implements ResultAction {
    public final Activity activity;
    public final int mode;

    public ActivityTask(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        int mode = this.mode;
        Activity act = this.activity;
        switch (mode) {
            case 0:
                PermissionHelper.showRationale(act);
                return PermissionHelper.RESULT;
            case 1:
                // Any dialog still held in PermissionHelper.activeDialog is dismissed first, so
                // the earlier dialog is closed before showDialog opens another.
                Dialog dialog = PermissionHelper.activeDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                PermissionHelper.showDialog(act, null);
                return PermissionHelper.RESULT;
            case 2:
                PermissionHelper.showSettingsPrompt(act);
                return PermissionHelper.RESULT;
            default:
                try {
                    Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                    // If the settings screen cannot be started, a short toast is shown instead.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(act, "Bluetooth settings could not be opened.", Toast.LENGTH_SHORT).show();
                }
                return PermissionHelper.RESULT;
        }
    }
}
