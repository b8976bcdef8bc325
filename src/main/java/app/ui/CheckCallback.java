package app.ui;

import com.unitvpro.LoginResponse;
import kotlin.Unit;

/** Result of the startup account check (mode 2): whether the saved login still signs in with an active account. */
public final class CheckCallback implements ResultHandler {
    public final int mode;

    public CheckCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public Object onResult(Object result) {
        LoginResponse response = result instanceof LoginResponse ? (LoginResponse) result : null;
        LoginResponse.UserInfo info = response != null ? response.getUserInfo() : null;
        AppConfig.checkPassed = info != null && info.getStatus() != null && info.getStatus().equalsIgnoreCase("Active");
        return Unit.INSTANCE;
    }
}
