package app.ui;

import com.unitvpro.LaunchInfo;
import com.unitvpro.SplashActivity;
import com.unitvpro.UnitVApp;

/** Reply of the launch report (started at startTime): a blocked reseller or device opens the blocked screen. */
public final class LaunchCallback implements Handler2 {
    public final long startTime;
    public final SplashActivity activity;

    public LaunchCallback(long startTime, SplashActivity activity) {
        this.startTime = startTime;
        this.activity = activity;
    }

    @Override
    public Object onResult(Object result) {
        if (result instanceof LaunchInfo && Integer.valueOf(56909).equals(((LaunchInfo) result).getCode())) {
            UnitVApp.statusCode = 56909;
            ScreenLauncher.showBlocked(activity, ((LaunchInfo) result).getMessage());
            activity.finish();
        }
        return UnitValue.INSTANCE;
    }
}
