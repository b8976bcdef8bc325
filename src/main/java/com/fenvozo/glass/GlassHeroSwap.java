/*
 * Second half of a hero rotation step: binds the result at the given index through
 * GlassHomeBinder.bindHeroAt, then fades hero_card back to full opacity over 500ms. It does
 * neither if the Activity is finishing or destroyed.
 */
package com.fenvozo.glass;

import android.app.Activity;
import android.view.View;

import com.ue7tte.ibotvorocu.R;

public class GlassHeroSwap implements Runnable {
    private final Activity activity;
    /**
     * Position in heroResults chosen by the rotator before it scheduled this swap.
     */
    private final int index;

    public GlassHeroSwap(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (activity == null) return;
        try {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            GlassHomeBinder.bindHeroAt(activity, index);
            View hero = activity.findViewById(R.id.hero_card);
            if (hero != null) hero.animate().alpha(1f).setDuration(500).start();

        } catch (Throwable t) {}
    }
}
