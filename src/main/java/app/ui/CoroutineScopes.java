/*
 * Keeps one lazily created coroutine scope per Activity in a weak map, so a screen that is
 * collected without cancel is not held. cancel removes and cancels that screen's scope. The class
 * also holds two unrelated helpers: opening the blocked screen and clamping an int.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.unitvpro.BlockedActivity;

import java.util.WeakHashMap;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

/** One coroutine scope per screen, cancelled when the screen is destroyed; the blocked screen. */
public final class CoroutineScopes {
    /**
     * The keys are weak, and every access goes through a synchronized static method.
     */
    private static final WeakHashMap<Activity, CoroutineScope> SCOPES = new WeakHashMap<>();

    private CoroutineScopes() {
    }

    public static synchronized CoroutineScope scopeOf(Activity activity) {
        CoroutineScope scope = SCOPES.get(activity);
        if (scope == null) {
            // SupervisorJob keeps one failing child from cancelling its siblings; children run on
            // the main dispatcher unless they pick another.
            scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
            SCOPES.put(activity, scope);
        }
        return scope;
    }

    public static CoroutineScope lifecycleScopeOf(Activity activity) {
        return scopeOf(activity);
    }

    public static synchronized void cancel(Activity activity) {
        // After removal, a later scopeOf for the same activity builds a fresh scope.
        CoroutineScope scope = SCOPES.remove(activity);
        if (scope != null) {
            JobKt.cancel(scope.getCoroutineContext(), null);
        }
    }

    public static void showBlocked(Activity activity, String message) {
        Intent intent = new Intent(activity, BlockedActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to
        // earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXTRA_MESSAGE", message);
        activity.startActivity(intent);
    }

    public static int clamp(int value, int min, int max) {
        // For example, clamp(15, 0, 10) gives min(10, 15) = 10, then max(0, 10) = 10. If min is
        // greater than max, the result is min.
        return Math.max(min, Math.min(max, value));
    }
}
