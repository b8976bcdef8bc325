/*
 * Drives the end icon's look from a running ValueAnimator. Each frame's float value goes to the
 * helper's end icon view, as alpha for kind 0 or as equal X and Y scale otherwise.
 */
package app.ui;

import android.animation.ValueAnimator;

/** Applies an end-icon animation value: kind 0 alpha, kind 1 scale. */
public final class IconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableSearchHelper helper;
    public final int kind;

    public IconUpdateListener(ExpandableSearchHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Any kind other than 0 scales, so kind 1 is never checked explicitly.
        if (this.kind == 0) {
            this.helper.endIconView.setAlpha(value);
        } else {
            this.helper.endIconView.setScaleX(value);
            this.helper.endIconView.setScaleY(value);
        }
    }
}
