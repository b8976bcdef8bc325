package app.ui;

import android.app.Dialog;
import android.view.View;

import com.unitvpro.MainActivity;

import java.util.List;

/** "ENTENDI" of the issue-resolved dialog: closes it. */
public final class ResolvedDialogListener implements View.OnClickListener {
    public final Dialog dialog;
    public final List list;
    public final MainActivity activity;
    public final int mode;

    public ResolvedDialogListener(Dialog dialog, List list, MainActivity activity, int mode) {
        this.dialog = dialog;
        this.list = list;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
