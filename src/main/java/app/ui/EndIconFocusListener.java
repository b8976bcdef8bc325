package app.ui;

import android.view.View;

/** Focus of the field or its icon: shows the clear icon when it should be seen, else hides it. */
public final class EndIconFocusListener implements View.OnFocusChangeListener {
    public final ExpandableSearchHelper helper;
    public final int kind;

    public EndIconFocusListener(ExpandableSearchHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.helper.animateEndIcon(this.helper.shouldShowEndIcon());
    }
}
