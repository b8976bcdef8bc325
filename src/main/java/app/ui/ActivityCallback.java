package app.ui;

import com.unitvpro.MacResponse;
import com.unitvpro.SettingsActivity;
import android.content.Context;

/** Account replies: settings (mode 6) the payment check; home 6 the device's account, 7 the login's status. */
public final class ActivityCallback implements ResultHandler {
    public final Object activity;
    public final int mode;

    public ActivityCallback(Object activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object onResult(Object result) {
        if (this.activity instanceof com.unitvpro.MainActivity) {
            // the home's startup check: 6 = the device's account (renewal dialog when inactive), 7 = the login's status
            com.unitvpro.MainActivity main = (com.unitvpro.MainActivity) this.activity;
            if (this.mode == 6) {
                return new MainActivityHandler(main, 12).onResult(result instanceof MacResponse ? result : null);
            }
            return new ResponseHandler(main.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE), main, 1)
                    .onResponse(result instanceof com.unitvpro.LoginResponse ? result : null);
        }
        ((SettingsActivity) this.activity).onPaymentChecked(result instanceof MacResponse ? (MacResponse) result : null);
        return null;
    }
}
