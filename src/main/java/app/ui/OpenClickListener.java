/*
 * Opens the stored URL with an ACTION_VIEW intent from the settings screen; kind does not affect
 * what the click does.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.unitvpro.SettingsActivity;

/** The renewal dialog's action button on the settings screen: opens the payment link. */
public final class OpenClickListener implements View.OnClickListener {
    public final String url;
    public final SettingsActivity activity;
    public final int kind;

    public OpenClickListener(String url, SettingsActivity activity, int kind) {
        this.url = url;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.activity, "No app can open the payment link.", Toast.LENGTH_LONG).show();
        }
    }
}
