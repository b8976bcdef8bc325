/*
 * Static helpers for screens: showMessage shows a long toast, and lifecycleScope returns whatever
 * scope CoroutineScopes.scopeOf gives for the activity.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

/** Small UI helpers. */
public final class UiUtils {
    private UiUtils() {}

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static kotlinx.coroutines.CoroutineScope lifecycleScope(android.app.Activity activity) {
        return CoroutineScopes.scopeOf(activity);
    }
}
