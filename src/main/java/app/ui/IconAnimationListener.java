package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Kind 0: the icon is shown as the show animation starts; kind 1: hidden when the fade-out ends. */
public final class IconAnimationListener extends AnimatorListenerAdapter {
    public final ExpandableSearchHelper helper;
    public final int kind;

    public IconAnimationListener(ExpandableSearchHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (this.kind == 0) {
            this.helper.textLayout.setEndIconVisible(true);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.kind == 1) {
            this.helper.textLayout.setEndIconVisible(false);
        }
    }
}
