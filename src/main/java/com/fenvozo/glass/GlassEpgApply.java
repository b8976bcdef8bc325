/*
 * Writes a category string and an EPG string into two Now Playing text views and hides either view
 * when its string is null or empty. The separator dot is shown only when both strings are
 * non-empty. As a Runnable it can be posted to a handler or view; any exception is swallowed.
 */
package com.fenvozo.glass;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ue7tte.ibotvorocu.R;

/** Fills the "Now Playing" meta placeholders, hiding the empty ones. */
public class GlassEpgApply implements Runnable {
    private final Activity activity;
    private final String category;
    private final String epg;

    public GlassEpgApply(Activity activity, String category, String epg) {
        this.activity = activity;
        this.category = category;
        this.epg = epg;
    }

    private static void setOrHide(Activity a, int id, String s) {
        View v = a.findViewById(id);
        // Skips IDs that are absent from the current layout or not bound to a TextView.
        if (v == null || !(v instanceof TextView)) return;
        if (s != null && s.length() > 0) {
            ((TextView)v).setText(s);
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void run() {
        if (activity == null) return;
        try {
            setOrHide(activity, R.id.continue_meta_a, category);
            setOrHide(activity, R.id.continue_meta_c, epg);
            View dot = activity.findViewById(R.id.continue_meta_dot2);
            if (dot != null) {
                // For example, category "Sports" with an empty epg hides both the epg view and the
                // dot, leaving only the category visible.
                boolean both = category != null && category.length() > 0
                            && epg != null && epg.length() > 0;
                dot.setVisibility(both ? View.VISIBLE : View.GONE);
            }

        } catch (Throwable t) {}
    }
}
