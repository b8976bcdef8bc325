package app.ui;

import com.unitvpro.MacResponse;
import com.unitvpro.SettingsActivity;

/** Mode 6: the device's account as the panel reports it, for the settings payment check. */
public final class ActivityCallback implements Handler2 {
    public final Object activity;
    public final int mode;

    public ActivityCallback(Object activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object onResult(Object result) {
        ((SettingsActivity) this.activity).onPaymentChecked((MacResponse) result);
        return null;
    }
}
