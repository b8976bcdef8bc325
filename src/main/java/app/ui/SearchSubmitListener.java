/*
 * Handles the search button of the kids search dialog: the typed text is read and trimmed, the
 * dialog is closed, and the activity is asked to show results for that text.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.unitvpro.KidsCategoryActivity;

/** The kids search dialog's search button: shows the titles holding the typed text. */
public final class SearchSubmitListener implements View.OnClickListener {
    public final EditText input;
    public final KidsCategoryActivity activity;
    public final Dialog dialog;
    public final int kind;

    public SearchSubmitListener(EditText input, KidsCategoryActivity activity, Dialog dialog, int kind) {
        this.input = input;
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Trimming keeps surrounding spaces from reaching showSearch; an all-blank entry arrives
        // as an empty string.
        String query = this.input.getText().toString().trim();
        // The dialog is dismissed before the search runs, so the results are shown with the dialog
        // already gone.
        this.dialog.dismiss();
        this.activity.showSearch(query);
    }
}
