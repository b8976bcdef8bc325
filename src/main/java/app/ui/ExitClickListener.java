/*
 * Dismisses the dialog, then finishAffinity ends this activity and those below it in its task that
 * share its affinity, before finish runs on the activity itself; which button was pressed is not
 * checked.
 */
package app.ui;

import android.content.DialogInterface;

import com.unitvpro.SplashActivity;

/** "Sair" of the signature check dialog: the app closes. */
public final class ExitClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final int mode;

    public ExitClickListener(SplashActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishAffinity();
        activity.finish();
    }
}
