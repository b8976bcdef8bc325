/*
 * Click handler for one option of the kids sort dialog: it closes the dialog first, then asks the
 * activity to reorder its items by the stored order value.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.unitvpro.KidsCategoryActivity;

/** A kids sort choice: 0 newest first (by id), 1 A-Z. */
public final class SortOptionListener implements View.OnClickListener {
    public final KidsCategoryActivity activity;
    public final AlertDialog dialog;
    public final int order;

    public SortOptionListener(KidsCategoryActivity activity, AlertDialog dialog, int order) {
        this.activity = activity;
        this.dialog = dialog;
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        // The order value is passed through untouched; sortItems decides what each value means.
        this.activity.sortItems(this.order);
    }
}
