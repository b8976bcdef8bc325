package app.ui;

import android.view.View;

import com.unitvpro.MainActivity;

/** Buttons of the plan dialog: 0 renew (subscription check and renewal dialog), 1 my links (the mobile-app QR). */
public final class PlanActionListener implements View.OnClickListener {
    public final AlertDialogHandle dialog;
    public final MainActivity activity;
    public final int mode;

    public PlanActionListener(AlertDialogHandle dialog, MainActivity activity, int mode) {
        this.dialog = dialog;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (mode == 0) {
            activity.checkAccount();
        } else {
            new MainMenuClickListener(activity, 2).onClick(v);
        }
    }
}
