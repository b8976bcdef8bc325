// Stands in for material's AnimationUtils interpolators.
package app.ui;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;

public final class Interpolators {
    private Interpolators() {
    }

    public static final TimeInterpolator DEFAULT_DECELERATE = new DecelerateInterpolator();
    public static final TimeInterpolator DEFAULT_STANDARD = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
}
