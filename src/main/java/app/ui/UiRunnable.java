/*
 * Applies home screen updates on the main thread, choosing the update by mode. Two modes publish
 * data that arrives separately: mode 11 installs the category row, while modes 10 and 12 publish
 * the channel list. Whichever of them lands second calls selectCategory, because only then are
 * both lists non-empty. Other modes show toasts, labels or the account status, or end the
 * force-update state, and unknown modes show "Done.".
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unitvpro.MainActivity;
import com.unitvpro.R;
import android.content.Context;

/** Home screen updates posted to the main thread once a request or task ended. */
public final class UiRunnable implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public UiRunnable(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        switch (mode) {
            case 1:
                Toast.makeText(activity, "Your subscription is active.", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                ((TextView) activity.findViewById(R.id.btn_vpn)).setText("VPN / DNS");
                return;
            case 6: {
                // The app name label keeps its layout text while AppConfig.appName is null.
                if (AppConfig.appName != null) {
                    ((TextView) activity.findViewById(R.id.tv_app_name)).setText(AppConfig.appName);
                }
                String news = AppConfig.globalMessage;
                // The badge shows only for a non-blank message: null, "" and "   " all hide it.
                activity.notificationBadge.setVisibility(news != null && !news.trim().isEmpty() ? View.VISIBLE : View.GONE);
                return;
            }
            case 9: {
                // With no saved status the label reads "Active".
                String status = activity.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getString("USER_STATUS", "Active");
                ((TextView) activity.findViewById(R.id.tv_account_status)).setText(status);
                return;
            }
            case 11:
                activity.rvCategories.setAdapter(new HomeRowAdapter(activity, activity.categories, HomeRowAdapter.CATEGORY));
                // Channels that came first are listed now that the adult check knows the categories.
                if (!activity.streams.isEmpty()) {
                    // selectedCategoryId is reapplied rather than reset, so the current category
                    // stays chosen.
                    activity.selectCategory(activity.selectedCategoryId);
                }
                return;
            case 10:
            case 12:
                // ScheduleMatcher.streams is pointed at the activity's own list object rather than
                // a copy.
                ScheduleMatcher.streams = activity.streams;
                if (!activity.categories.isEmpty()) {
                    activity.selectCategory(activity.selectedCategoryId);
                }
                // onStreamsLoaded runs even when no categories have arrived yet.
                activity.onStreamsLoaded();
                return;
            case 16:
                // Clearing isUpdating and re-enabling the button together allow a new force update
                // to start, and the overlay is hidden in the same step.
                activity.isUpdating = false;
                activity.findViewById(R.id.btn_force_update).setEnabled(true);
                activity.tabLoadingOverlay.setVisibility(View.GONE);
                return;
            case 17:
                Toast.makeText(activity, "The library could not be updated.", Toast.LENGTH_LONG).show();
                return;
            default:
                Toast.makeText(activity, "Done.", Toast.LENGTH_SHORT).show();
        }
    }
}
