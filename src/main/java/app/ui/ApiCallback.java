/*
 * Passes a result on by mode. In mode 4 the activity is a MovieDetailsActivity, and the result
 * goes unchanged into an ActionRunnable (code 14) run on its UI thread. In any other mode the
 * activity is cast to SettingsActivity, which gets the result as a MacResponse, or null when it is
 * of another type.
 */
package app.ui;

import com.unitvpro.MacResponse;
import com.unitvpro.MovieDetailsActivity;
import com.unitvpro.SettingsActivity;

/** Mode 4: a movie's problem report was answered (feedback toast). Mode 6: the settings payment check. */
public final class ApiCallback implements ResultHandler {
    public final Object activity;
    public final int mode;

    public ApiCallback(Object activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object onResult(Object result) {
        // onResult always returns null here; the work is done for its side effects.
        if (this.mode == 4) {
            MovieDetailsActivity movieActivity = (MovieDetailsActivity) this.activity;
            movieActivity.runOnUiThread(new ActionRunnable(result, 14, movieActivity));
        } else {
            ((SettingsActivity) this.activity).onPaymentChecked(result instanceof MacResponse ? (MacResponse) result : null);
        }
        return null;
    }
}
