/*
 * Routes series-details replies to the activity by mode. Mode 0 shows the episodes directly on the
 * calling thread, mode 1 builds the suggestion list and then posts it to the UI thread, and any
 * other mode posts the raw reply.
 */
package app.ui;

import com.unitvpro.SeriesDetailsActivity;
import com.unitvpro.SeriesInfo;

import java.util.List;

/** Series details replies: 0 the series' episodes, 1 the suggestions, 2 a problem report (feedback toast). */
public final class SeriesCallback implements ResultHandler {
    public final SeriesDetailsActivity activity;
    public final int mode;

    public SeriesCallback(SeriesDetailsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object onResult(Object result) {
        switch (this.mode) {
            case 0:
                this.activity.showEpisodes((SeriesInfo) result);
                break;
            case 1:
                // suggestions runs before posting, so the list is built on the caller's thread and
                // only its result crosses to the UI thread.
                this.activity.runOnUiThread(new ActionRunnable(this.activity, 20, this.activity.suggestions((List) result)));
                break;
            default:
                this.activity.runOnUiThread(new ActionRunnable(result, 21, this.activity));
        }
        // Always returns null; the reply is used only for its side effects.
        return null;
    }
}
