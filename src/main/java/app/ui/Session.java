package app.ui;

import android.app.Activity;

/** The signed-in session: logout forgets what was loaded for the account. */
public final class Session {
    public void logout(Activity activity) {
        AppConfig.categories.clear();
        AppConfig.dataLoaded = false;
        AppConfig.checkPassed = false;
        AppState.seriesCategories.clear();
        AppState.movieCategories.clear();
        ScheduleMatcher.streams = new java.util.ArrayList();
        com.unitvpro.MainActivity.currentStream = null;
    }
}
