/*
 * Empties the search field held by ExpandableSearchHelper when the end icon is clicked; kind is
 * not read.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

/** The clear-text icon's click: empties the field. */
public final class EndIconClickListener implements View.OnClickListener {
    public final ExpandableSearchHelper helper;
    public final int kind;

    public EndIconClickListener(ExpandableSearchHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        EditText editText = this.helper.editText;
        // The field may not be set yet, before setEditText runs, so a click then does nothing.
        if (editText != null && editText.getText() != null) {
            editText.getText().clear();
        }
    }
}
