package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import kotlin.Unit;

/**
 * Prompts for a Bluetooth game controller: the nearby-devices permission (Android 12+) and the
 * Bluetooth settings. Each button runs an {@link ActivityTask}.
 */
public final class PermissionHelper {
    public static final Object RESULT = Unit.INSTANCE;
    public static final int REQUEST_BLUETOOTH = 4101;
    public static Dialog activeDialog;
    /** What the prompt was shown for: it runs once the permission is granted from the prompt. */
    public static Runnable pendingOnGranted;

    private PermissionHelper() {
    }

    public static boolean hasPermission(Activity activity) {
        return Build.VERSION.SDK_INT < 31
                || activity.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    /** The main prompt; when the permission is already there it runs {@code onGranted} instead, else once granted. */
    public static void showDialog(Activity activity, Runnable onGranted) {
        if (hasPermission(activity)) {
            if (onGranted != null) {
                onGranted.run();
            }
            return;
        }
        if (onGranted != null) {
            pendingOnGranted = onGranted;
        }
        show(activity, "Game controller",
                "To play with a Bluetooth controller, allow access to nearby devices and pair the controller in the Bluetooth settings.",
                "Allow", () -> new ActivityTask(activity, 0).call(), "Bluetooth settings", () -> new ActivityTask(activity, 3).call());
    }

    /** The answer to the prompt's request (the activity's onRequestPermissionsResult): a grant runs what waited. */
    public static void onPermissionResult(int requestCode, int[] grantResults) {
        Runnable then = pendingOnGranted;
        if (requestCode == REQUEST_BLUETOOTH && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && then != null) {
            pendingOnGranted = null;
            then.run();
        }
    }

    public static void showRationale(Activity activity) {
        show(activity, "Nearby devices",
                "The app uses this permission only to talk to your controller.",
                "Continue", () -> activity.requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH),
                "App settings", () -> new ActivityTask(activity, 2).call());
    }

    public static void showSettingsPrompt(Activity activity) {
        show(activity, "Permission needed",
                "Allow \"Nearby devices\" for this app in its settings, then come back.",
                "Open settings", () -> activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null))),
                "Back", () -> new ActivityTask(activity, 1).call());
    }

    private static void show(Activity activity, String title, String message, String positive, Runnable onPositive,
                             String negative, Runnable onNegative) {
        activeDialog = new AlertBuilder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> onPositive.run())
                .setNegativeButton(negative, (dialog, which) -> onNegative.run())
                .show();
    }
}
