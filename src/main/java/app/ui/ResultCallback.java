package app.ui;

import com.unitvpro.MainActivity;
import kotlin.Unit;

/** Result of the "force update" library refresh (mode 1): the home reloads its rows. */
public final class ResultCallback implements ResultHandler {
    public final MainActivity activity;
    public final int mode;

    public ResultCallback(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object onResult(Object result) {
        activity.showMovies();
        activity.showSeries();
        activity.showKids();
        activity.showAnime();
        activity.showHighlights();
        activity.showExplore();
        return Unit.INSTANCE;
    }
}
