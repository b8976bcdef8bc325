package app.ui;

import android.app.Activity;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/** Helpers of the retro games tile: the controller prompt before a game, and the ROM download task. */
public final class AppUtils {
    private AppUtils() {
    }

    /** Whether the controller (Bluetooth) permission prompt has to come first. */
    public static boolean needsControllerPrompt(Activity activity) {
        return !PermissionHelper.hasPermission(activity);
    }

    /** Shows the controller prompt; the listener runs once the permission is granted. */
    public static void showControllerPrompt(Activity activity, CacheClearListener then) {
        PermissionHelper.showDialog(activity, () -> then.onClick(null));
    }

    public static Job launch(CoroutineScope scope, CoroutineDispatcher dispatcher, RomDownloadTask task, int flags) {
        return kotlinx.coroutines.BuildersKt.launch(scope, dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (s, continuation) -> task.invoke(s, continuation));
    }
}
