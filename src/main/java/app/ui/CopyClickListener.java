/*
 * Tries to open the payment payload as a URI with ACTION_VIEW. If starting the activity throws,
 * the payload goes to the clipboard and a short toast is shown instead; mode is kept but not read.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.unitvpro.MainActivity;

/** Action button of the payment dialog: opens the payment link, and copies it when nothing can open it. */
public final class CopyClickListener implements View.OnClickListener {
    public final String payload;
    public final MainActivity activity;
    public final int mode;

    public CopyClickListener(String payload, MainActivity activity, int mode) {
        this.payload = payload;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payload)));
        } catch (RuntimeException e) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // "payment" is only the clip's label; the payload is the text that gets pasted.
            clipboard.setPrimaryClip(ClipData.newPlainText("payment", payload));
            Toast.makeText(activity, "Link copied.", Toast.LENGTH_SHORT).show();
        }
    }
}
