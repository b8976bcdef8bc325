/*
 * Switches the home screen to the explore grid. It shows the content already loaded, or otherwise
 * launches LoadContentCoroutine in the activity's scope.
 */
package com.unitvpro;

import android.view.View;

import app.ui.CoroutineBuilders;
import app.ui.CoroutineScopes;
import app.ui.LoadContentCoroutine;

/** The explore tab of the home: the newest movies and series. */
public final class ExploreUiBridge {
    /**
     * Static-only helper; it is never instantiated.
     */
    private ExploreUiBridge() {
    }

    public static void show(MainActivity activity) {
        activity.hideGrids();
        activity.exploreGrid.setVisibility(View.VISIBLE);
        if (activity.exploreLoaded) {
            activity.showExplore();
        } else {
            CoroutineBuilders.launch(CoroutineScopes.scopeOf(activity), null, new LoadContentCoroutine(activity, 5), 3);
        }
    }
}
