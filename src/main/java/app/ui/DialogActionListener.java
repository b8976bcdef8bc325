/*
 * Click handler that dismisses its dialog on every click; the action number is kept but onClick
 * does not branch on it.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/** A dialog button; action 3 closes the dialog. */
public final class DialogActionListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int action;

    public DialogActionListener(Dialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
