/*
 * Click listener that holds the Activity, an item's JSON and a mode flag. It acts only when the
 * Activity is a HomeActivity, and otherwise does nothing. Any exception raised while handling the
 * click is swallowed.
 */
package com.fenvozo.glass;

import android.app.Activity;
import android.view.View;

import com.ue7tte.ibotvorocu.R;

/** Click handler for a recent item: opens it through HomeActivity, else falls back to the Movies/Series tile. */
public class GlassRecentClick implements View.OnClickListener {
    private final Activity activity;
    private final org.json.JSONObject item;
    private final int mode; /* 1=movie, otherwise series */

    public GlassRecentClick(Activity activity, org.json.JSONObject item, int mode) {
        this.activity = activity;
        this.item = item;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity instanceof com.fenvozo.livestore.activities.HomeActivity) {
                com.fenvozo.livestore.activities.HomeActivity ha =
                    (com.fenvozo.livestore.activities.HomeActivity)activity;
                if (item != null) {
                    ha.glassOpenRecent(item);
                } else {
                    // Mode 1 picks ly_movie; any other value, such as 0 or 2, picks ly_series.
                    int tileId = (mode == 1) ? R.id.ly_movie : R.id.ly_series;
                    View tile = ha.findViewById(tileId);
                    if (tile != null) tile.performClick();
                }
            }

        } catch (Throwable t) {}
    }
}
