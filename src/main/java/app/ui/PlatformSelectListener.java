/*
 * Handles a click on one platform button of the games settings dialog: the dialog closes, the main
 * screen's game filter is set to that platform and applied, and a toast names the platform.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.unitvpro.MainActivity;

/** Games settings: shows the games of one platform (0 SNES ... 6 NDS). */
public final class PlatformSelectListener implements View.OnClickListener {
    /**
     * The listener's index picks the entry here, so it must lie in 0..6.
     */
    static final String[] PLATFORMS = {"snes", "ps1", "neogeo", "gba", "gbc", "megadrive", "nds"};

    public final AlertDialogHandle dialog;
    public final MainActivity activity;
    public final int index;

    public PlatformSelectListener(AlertDialogHandle dialog, MainActivity activity, int index) {
        this.dialog = dialog;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.selectedGamePlatform = PLATFORMS[index];
        activity.applyGameFilter();
        // The toast shows the code in upper case, such as "PS1".
        Toast.makeText(activity, "Platform: " + PLATFORMS[index].toUpperCase(java.util.Locale.ROOT), Toast.LENGTH_SHORT).show();
    }
}
