/*
 * Relies on shared static state in GlassHomeBinder: heroResults supplies the list, and heroIndex
 * keeps the current position between runs. Each run reposts itself on the handler, so the
 * finishing or destroyed check is what ends the cycle.
 */
package com.fenvozo.glass;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.ue7tte.ibotvorocu.R;

import org.json.JSONArray;

/** Rotates the Home hero over the first 5 results: fades hero_card out, schedules a
 * GlassHeroSwap to rebind and fade it back in, then re-arms itself. */
public class GlassHeroRotator implements Runnable {
    private final Activity activity;
    private final Handler handler;

    public GlassHeroRotator(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (activity == null) return;
        try {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            JSONArray results = GlassHomeBinder.heroResults;
            if (results != null) {
                // With 3 results and heroIndex 2, next is (2+1)%3 = 0, wrapping back to the first
                // entry.
                int count = Math.min(5, results.length());
                if (count > 0) {
                    int next = (GlassHomeBinder.heroIndex + 1) % count;
                    GlassHomeBinder.heroIndex = next;

                    View hero = activity.findViewById(R.id.hero_card);
                    if (hero != null) hero.animate().alpha(0f).setDuration(500).start();

                    if (handler != null) {
                        // The 500ms delay matches the fade-out, so the rebind happens once the
                        // card is invisible.
                        handler.postDelayed(new GlassHeroSwap(activity, next), 500);
                    }
                }
            }
            if (handler != null) {
                // Rescheduled even with no results, so rotation begins once heroResults is filled
                // later.
                handler.postDelayed(this, 7500);
            }

        } catch (Throwable t) {}
    }
}
