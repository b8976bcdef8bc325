package app.ui;

import com.unitvpro.LaunchInfo;
import com.unitvpro.SecurityUtils;
import com.unitvpro.SplashActivity;
import com.unitvpro.UnitVApp;
import kotlin.Unit;

/**
 * Reply of the launch report (started at startTime): a blocked reseller or device opens the blocked screen.
 * Mode 1: whether a saved reminder is the one of a game (title gameId at startTime).
 */
public final class LaunchCallback implements ResultHandler {
    public final long startTime;
    public final SplashActivity activity;
    public final int mode;
    public final String gameId;

    public LaunchCallback(long startTime, SplashActivity activity) {
        this.startTime = startTime;
        this.activity = activity;
        this.mode = 0;
        this.gameId = null;
    }

    public LaunchCallback(int mode, long startTime, String gameId) {
        this.startTime = startTime;
        this.activity = null;
        this.mode = mode;
        this.gameId = gameId;
    }

    @Override
    public Object onResult(Object result) {
        if (mode == 1) {
            com.unitvpro.ScheduledProgram program = (com.unitvpro.ScheduledProgram) result;
            return program.getStartTimestamp() == startTime && program.getProgramTitle().equals(gameId);
        }
        if (result instanceof LaunchInfo && Integer.valueOf(56909).equals(((LaunchInfo) result).getCode())) {
            UnitVApp.statusCode = 56909;
            SecurityUtils.INSTANCE.setBlocked(activity, true);
            ScreenLauncher.showBlocked(activity, ((LaunchInfo) result).getMessage());
            activity.finish();
        } else {
            activity.onLaunchChecked();
        }
        return Unit.INSTANCE;
    }
}
