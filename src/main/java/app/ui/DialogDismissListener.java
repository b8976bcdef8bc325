package app.ui;

import android.view.View;

/** A dialog's close button: dismisses the dialog (mode tells which dialog it is). */
public final class DialogDismissListener implements View.OnClickListener {
    public final AlertDialogHandle dialog;
    public final int mode;

    public DialogDismissListener(AlertDialogHandle dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
