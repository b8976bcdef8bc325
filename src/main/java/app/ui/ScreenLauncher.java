/*
 * Static-only forwarder: showBlocked hands its activity and message unchanged to
 * CoroutineScopes.showBlocked, and the private constructor keeps instances from being made.
 */
package app.ui;

import android.app.Activity;

/** Opens the blocked screen. */
public final class ScreenLauncher {
    private ScreenLauncher() {
    }

    public static void showBlocked(Activity activity, String message) {
        CoroutineScopes.showBlocked(activity, message);
    }
}
