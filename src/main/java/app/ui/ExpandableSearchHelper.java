/*
 * Controls a clear-text end icon on a text field. The icon appears with a combined scale and fade
 * animation when the field or the icon has focus and the field holds text, and fades out
 * otherwise. The constructor reads durations and easing from theme attributes, with fallbacks.
 * createAnimators builds the show set and the hide animator, which animateEndIcon later starts,
 * cancels or ends. setEditText must be called before shouldShowEndIcon can return true.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import com.media.player.R;

public final class ExpandableSearchHelper extends EndIconHandler {
    public AnimatorSet showAnimatorSet;
    public ValueAnimator hideAnimator;
    public final int shortDuration;
    public final int longDuration;
    public final TimeInterpolator decelerateInterpolator;
    public final TimeInterpolator standardInterpolator;
    public EditText editText;
    public final EndIconClickListener clearClickListener;
    public final EndIconFocusListener focusListener;

    public ExpandableSearchHelper(final EndIconLayout host) {
        super(host);
        this.clearClickListener = new EndIconClickListener(this, 1);
        this.focusListener = new EndIconFocusListener(this, 0);
        // The theme attributes fall back to 100 ms for the short duration and 150 ms for the long
        // duration.
        this.shortDuration = ThemeMotion.resolveDuration(host.getContext(), R.attr.motionDurationShort2, 100);
        this.longDuration = ThemeMotion.resolveDuration(host.getContext(), R.attr.motionDurationShort3, 150);
        this.decelerateInterpolator = ThemeMotion.resolveInterpolator(host.getContext(), R.attr.motionEasingStandardDecelerateInterpolator, Interpolators.DEFAULT_DECELERATE);
        this.standardInterpolator = ThemeMotion.resolveInterpolator(host.getContext(), R.attr.motionEasingStandard, Interpolators.DEFAULT_STANDARD);
    }

    @Override
    public final void onAttach() {
        // onAttach animates only when suffixText is null, while onFocusChanged animates only when
        // it is not null.
        if (this.endLayout.suffixText != null) {
            return;
        }
        animateEndIcon(shouldShowEndIcon());
    }

    @Override
    public final int getIconResId() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final int getIconDrawableId() {
        return R.drawable.lb_ic_loop_one;
    }

    @Override
    public final View.OnFocusChangeListener getFocusChangeListener() {
        return this.focusListener;
    }

    @Override
    public final View.OnClickListener getClickListener() {
        return this.clearClickListener;
    }

    @Override
    public final View.OnFocusChangeListener getOnFocusListener() {
        return this.focusListener;
    }

    @Override
    public final void setEditText(EditText editText) {
        this.editText = editText;
        // Visibility is set here directly, with no animation.
        textLayout.setEndIconVisible(shouldShowEndIcon());
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
        if (this.endLayout.suffixText == null) {
            return;
        }
        animateEndIcon(hasFocus);
    }

    @Override
    public final void createAnimators() {
        // Animator for scale.
        ValueAnimator shrink = ValueAnimator.ofFloat(0.8f, 1.0f);
        // The show animation scales the icon from 0.8 to 1.0 over longDuration while fading it
        // from 0 to 1 over shortDuration, and both run together. With the fallback values, the
        // scale takes 150 ms and the fade 100 ms, so showing lasts 150 ms.
        shrink.setInterpolator(this.standardInterpolator);
        shrink.setDuration(this.longDuration);
        shrink.addUpdateListener(new IconUpdateListener(this, 1));

        // Animator for alpha.
        ValueAnimator fade = ValueAnimator.ofFloat(0.0f, 1.0f);
        fade.setInterpolator(this.decelerateInterpolator);
        fade.setDuration(this.shortDuration);
        fade.addUpdateListener(new IconUpdateListener(this, 0));

        // Animator set for show animations.
        AnimatorSet animatorSet = new AnimatorSet();
        this.showAnimatorSet = animatorSet;
        animatorSet.playTogether(shrink, fade);
        animatorSet.addListener(new IconAnimationListener(this, 0));

        // Animator for alpha.
        ValueAnimator hideAlpha = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideAlpha.setInterpolator(this.decelerateInterpolator);
        hideAlpha.setDuration(this.shortDuration);
        hideAlpha.addUpdateListener(new IconUpdateListener(this, 0));
        // Hiding only fades alpha from 1 to 0 and does not scale the icon.
        this.hideAnimator = hideAlpha;
        hideAlpha.addListener(new IconAnimationListener(this, 1));
    }

    @Override
    public final void postHideIcon() {
        EditText editText = this.editText;
        if (editText != null) {
            // The task is posted to the field's message queue, so it runs after the current work.
            // Nothing is posted before an edit text has been set.
            editText.post(new DownloadDoneTask(this, 4));
        }
    }

    /**
     * createAnimators must have run first, because showAnimatorSet and hideAnimator are null until
     * then. When the icon's current visibility already equals the target, the animation is started
     * and then ended at once, so it jumps to its final values and its listeners still fire. A show
     * request is ignored while the show set is running, but a hide request always cancels the show
     * and restarts the hide.
     */
    public final void animateEndIcon(boolean show) {
        boolean immediate;
        if (this.endLayout.isEndIconVisible() == show) {
            immediate = true;
        } else {
            immediate = false;
        }
        if (show && !this.showAnimatorSet.isRunning()) {
            this.hideAnimator.cancel();
            this.showAnimatorSet.start();
            if (immediate) {
                this.showAnimatorSet.end();
            }
        } else if (!show) {
            this.showAnimatorSet.cancel();
            this.hideAnimator.start();
            if (immediate) {
                this.hideAnimator.end();
            }
        }
    }

    public final boolean shouldShowEndIcon() {
        EditText editText = this.editText;
        // The icon shows only when there is an edit text, either the edit text or the end icon
        // view has focus, and the field holds at least one character.
        if (editText == null || (!editText.hasFocus() && !this.endIconView.hasFocus()) || this.editText.getText().length() <= 0) {
            return false;
        }
        return true;
    }
}
