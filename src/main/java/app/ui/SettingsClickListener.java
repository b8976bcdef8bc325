/*
 * Handles clicks on the settings screen, with the action value choosing the entry. The entries
 * close the screen, show a dialog for changing the parental password, delete the cache directory,
 * send a request carrying the device id through the activity's repository, or show a fixed version
 * message.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.unitvpro.SettingsActivity;

import java.io.File;
import android.text.InputType;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    /**
     * Arguments come in as (activity, action), and each instance handles one fixed action value.
     */
    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        this.action = i;
        this.activity = settingsActivity;
    }

    // Selects which settings entry this listener handles.
    public final int action;

    @Override
    public final void onClick(View v) {
        int i = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0: {
                settingsActivity.finish();
                return;
            }
            case 1: {
                AlertBuilder alertBuilder = new AlertBuilder(settingsActivity);
                alertBuilder.setTitle("Change Parental Password");
                LinearLayout linearLayout = new LinearLayout(settingsActivity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(50, 20, 50, 0);
                EditText current = new EditText(settingsActivity);
                current.setHint("Current Password");
                // Both fields combine the number class with the password variation, so input is
                // numeric and the typed digits are masked.
                current.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                linearLayout.addView(current);
                EditText editText = new EditText(settingsActivity);
                editText.setHint("New Password");
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                linearLayout.addView(editText);
                alertBuilder.setView(linearLayout);
                // PasswordDialogListener receives both fields rather than their text, so it reads
                // whatever is in them when SAVE is pressed.
                alertBuilder.addPositiveButton("SAVE", new PasswordDialogListener(current, editText, settingsActivity, 1));
                alertBuilder.addNegativeButton("CANCEL", null);
                alertBuilder.showDialog();
                return;
            }
            case 2: {
                try {
                    File cacheDir = settingsActivity.getCacheDir();
                    // A null or non-directory cache path returns without any toast. Only an
                    // exception thrown during the checks or by deleteDir shows the error toast.
                    if (cacheDir != null && cacheDir.isDirectory()) {
                        SettingsActivity.deleteDir(cacheDir);
                        Toast.makeText(settingsActivity, "Cache cleared successfully!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Toast.makeText(settingsActivity, "Error clearing cache.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 3: {
                String deviceId = DeviceInfo.getDeviceId(settingsActivity);
                // The device id goes in as the second argument, with null before and after it, and
                // the response is handled by an ActivityCallback bound to the settings activity.
                settingsActivity.repository.getValue().sendRequest(null, deviceId, null, new ActivityCallback(settingsActivity, 6));
                return;
            }
            default: {
                // Any other action value shows the version message directly; no request is made in
                // this branch.
                Toast.makeText(settingsActivity, "Your app is already on the latest version.", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
