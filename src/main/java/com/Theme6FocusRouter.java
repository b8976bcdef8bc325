package com;

import android.app.Activity;
import android.view.View;

import com.ue7tte.ibotvorocu.R;

/** D-pad focus wiring for the theme 6 Home layout. */
public final class Theme6FocusRouter {

    public static void attach(Activity activity) {
        // Runs only on the theme 6 layout, identified by theme6_new_main; a null activity does
        // nothing.
        if (activity == null || activity.findViewById(R.id.theme6_new_main) == null) return;

        /* Top row: VPN goes down to the watch button and right to settings. */
        View vpn = activity.findViewById(R.id.ly_vpn);
        View live = activity.findViewById(R.id.ly_live);
        if (vpn != null) {
            // Replaces the down link GlassVpnIndicator.attach() sets to quick_games_t3 whenever
            // this runs after it.
            vpn.setNextFocusDownId(R.id.btn_watch);
            // A link pointing at the view's own id keeps focus in place on that key instead of
            // letting default search move it.
            vpn.setNextFocusUpId(R.id.ly_vpn);
            vpn.setNextFocusRightId(R.id.ly_setting);
        }
        if (live != null) {
            live.setNextFocusRightId(R.id.btn_watch);
        }

        /* Watch button: LEFT stays in place, DOWN goes to the sports column. */
        View watch = activity.findViewById(R.id.btn_watch);
        if (watch != null) {
            watch.setNextFocusLeftId(R.id.btn_watch);
            watch.setNextFocusDownId(R.id.sports_card_1_t6);
            watch.setNextFocusUpId(R.id.ly_vpn);
        }

        /* Sports column. */
        View s1 = activity.findViewById(R.id.sports_card_1_t6);
        if (s1 != null) {
            s1.setNextFocusUpId(R.id.btn_watch);
            s1.setNextFocusDownId(R.id.quick_live_t6);
            s1.setNextFocusLeftId(R.id.sports_card_1_t6);
        }

        /* Quick access and trending cards. */
        View q = activity.findViewById(R.id.quick_live_t6);
        if (q != null) {
            q.setNextFocusUpId(R.id.sports_card_1_t6);
            q.setNextFocusDownId(R.id.trending_card_1);
            q.setNextFocusLeftId(R.id.quick_live_t6);
        }
        // trending_card_1 gets no down link, so DOWN there falls back to default focus search.
        View trend = activity.findViewById(R.id.trending_card_1);
        if (trend != null) {
            trend.setNextFocusUpId(R.id.quick_live_t6);
            trend.setNextFocusLeftId(R.id.trending_card_1);
        }

        /* Settings: second top-row entry. */
        View setting = activity.findViewById(R.id.ly_setting);
        if (setting != null) {
            // Mirrors ly_vpn's right link so left and right between the two top entries reverse
            // each other.
            setting.setNextFocusLeftId(R.id.ly_vpn);
            setting.setNextFocusDownId(R.id.btn_watch);
            setting.setNextFocusRightId(R.id.ly_setting);
        }
    }
}
