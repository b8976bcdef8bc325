package app.ui;

import com.unitvpro.LoginActivity;
import com.unitvpro.MacResponse;
import kotlin.Unit;

/** Reply of the panel to an activation code (mode 2): the account is filled in and signed in on the login screen. */
public final class LoginResultHandler implements ResultHandler {
    public final LoginActivity activity;
    public final String code;
    public final int mode;

    public LoginResultHandler(LoginActivity activity, String code, int mode) {
        this.activity = activity;
        this.code = code;
        this.mode = mode;
    }

    @Override
    public Object onResult(Object result) {
        if (result instanceof String) {
            activity.runOnUiThread(() -> {
                activity.onValidated();
                activity.showError((String) result);
            });
            return Unit.INSTANCE;
        }
        activity.runOnUiThread(new DispatchTask(result instanceof MacResponse ? (MacResponse) result : null, activity, code));
        return Unit.INSTANCE;
    }
}
