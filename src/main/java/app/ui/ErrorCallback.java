package app.ui;

import com.unitvpro.SplashActivity;
import kotlin.Unit;

/** Reply of the device registration at start-up: a refusal's message is shown. */
public final class ErrorCallback implements ResultHandler {
    public final SplashActivity activity;
    public final int mode;

    public ErrorCallback(SplashActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object onResult(Object result) {
        if (result instanceof String) {
            UiUtils.showMessage(activity, (String) result);
        }
        return Unit.INSTANCE;
    }
}
