package app.ui;

import android.app.Activity;
import android.view.View;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/** Launch helper of the menu and the game-controller prompt that runs before online play. */
public final class tp {
    private tp() {
    }

    public static Job D(CoroutineScope scope, Object context, LoadContentCoroutine task, int flags) {
        return CoroutineBuilders.launch(scope, context, task, flags);
    }

    /** Whether the controller/Bluetooth permission prompt must be shown first. */
    public static boolean y(Activity activity) {
        return !PermissionHelper.hasPermission(activity);
    }

    /** Shows the prompt; the listener runs once the permission is granted. */
    public static void S(Activity activity, View.OnClickListener then) {
        PermissionHelper.showDialog(activity, () -> then.onClick(null));
    }
}
