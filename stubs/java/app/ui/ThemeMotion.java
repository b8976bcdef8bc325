// Stands in for material's MotionUtils: theme motion durations and interpolators, with the given defaults.
package app.ui;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;

public final class ThemeMotion {
    private ThemeMotion() {
    }

    public static int resolveDuration(Context context, int attr, int defaultDuration) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_DEC) {
            return value.data;
        }
        return defaultDuration;
    }

    public static TimeInterpolator resolveInterpolator(Context context, int attr, TimeInterpolator defaultInterpolator) {
        // The theme is never read; material's MotionUtils returns the interpolator a theme
        // attribute sets.
        return defaultInterpolator;
    }
}
