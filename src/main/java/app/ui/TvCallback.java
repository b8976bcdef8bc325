/*
 * Forwards category row events of the TV player: mode 1 reports a click and every other mode
 * reports a focus change, each with the row's Category.
 */
package app.ui;

import com.unitvpro.Category;
import com.unitvpro.TvPlayerActivity;
import kotlin.Unit;

/** Category row callbacks of the TV player: mode 1 a click, mode 2 focus. */
public final class TvCallback implements ResultHandler {
    public final int mode;
    public final TvPlayerActivity activity;

    public TvCallback(int mode, TvPlayerActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object onResult(Object category) {
        if (mode == 1) {
            // The argument must be a Category or the cast throws.
            activity.onCategoryClicked((Category) category);
        } else {
            activity.onCategoryFocused((Category) category);
        }
        // Unit.INSTANCE is returned to fit the Kotlin-style callback shape.
        return Unit.INSTANCE;
    }
}
