/*
 * Stores server replies in SharedPreferences and then hands control to the UI thread, with mode 0
 * handling a MacResponse and every other mode a LoginResponse. A null reply, or a login reply
 * without user info, writes and posts nothing, and onResponse returns Unit.INSTANCE in all cases.
 */
package app.ui;

import android.content.SharedPreferences;

import com.unitvpro.LoginResponse;
import com.unitvpro.MacResponse;
import com.unitvpro.MainActivity;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class ResponseHandler implements StringCallback {
    public final int mode;
    public final SharedPreferences preferences;
    public final MainActivity activity;

    public ResponseHandler(SharedPreferences sharedPreferences, MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.preferences = sharedPreferences;
        this.activity = mainActivity;
    }

    @Override
    public final Object onResponse(Object obj) {
        String str;
        int mode = this.mode;
        SharedPreferences sharedPreferences = this.preferences;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                MacResponse macResponse = (MacResponse) obj;
                if (macResponse != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // RETRO_ENABLED is written for every non-null reply, while the billing keys
                    // below are written only when a renew URL or pixKey is present.
                    editor.putBoolean("RETRO_ENABLED", macResponse.getRetroEnabled());
                    String renew_url = macResponse.getRenew_url();
                    if (renew_url == null || (str = StringsKt.trim(renew_url).toString()) == null) {
                        str = "";
                    }
                    String pix_key = macResponse.getPix_key();
                    String pixKey = (pix_key == null || (pixKey = StringsKt.trim(pix_key).toString()) == null) ? "" : pixKey;
                    // When both trimmed values are empty, the stored RENEW_URL, PIX_KEY, PIX_TYPE
                    // and BILLING_VALUE keep their earlier values; otherwise all four are
                    // overwritten, with missing values saved as empty strings.
                    if (str.length() > 0 || pixKey.length() > 0) {
                        editor.putString("RENEW_URL", str);
                        editor.putString("PIX_KEY", pixKey);
                        String pix_type = macResponse.getPix_type();
                        if (pix_type == null || (pix_type = StringsKt.trim(pix_type).toString()) == null) {
                            pix_type = "";
                        }
                        editor.putString("PIX_TYPE", pix_type);
                        String billing_value = macResponse.getBilling_value();
                        if (billing_value == null || (billing_value = StringsKt.trim(billing_value).toString()) == null) {
                            billing_value = "";
                        }
                        editor.putString("BILLING_VALUE", billing_value);
                    }
                    // apply updates the in-memory preferences at once, so the new values are
                    // already visible when ResponseRunnable mode 1 runs.
                    editor.apply();
                    mainActivity.runOnUiThread(new ResponseRunnable(mainActivity, macResponse, 1));
                }
                return Unit.INSTANCE;
            default:
                LoginResponse loginResponse = (LoginResponse) obj;
                if ((loginResponse != null ? loginResponse.getUserInfo() : null) != null) {
                    String fallbackStatus = "Active";
                    String string = sharedPreferences.getString("USER_STATUS", "Active");
                    if (string == null) {
                        string = "Active";
                    }
                    // A stored status of Blocked, Inactive, Inativo, Expired or Expirado, in any
                    // letter case, counts as restricted; the check below already covers this first
                    // assignment.
                    boolean restricted = string.equalsIgnoreCase("Blocked");
                    if (string.equalsIgnoreCase("Blocked") || string.equalsIgnoreCase("Inactive") || string.equalsIgnoreCase("Inativo") || string.equalsIgnoreCase("Expired") || string.equalsIgnoreCase("Expirado")) {
                        restricted = true;
                    }
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // A restricted status is never replaced by the server's status, so it stays
                    // stored; otherwise the server value is saved, or Active when it is null.
                    if (!restricted) {
                        str = loginResponse.getUserInfo().getStatus();
                        if (str != null) {
                            fallbackStatus = str;
                        }
                        edit.putString("USER_STATUS", fallbackStatus);
                    }
                    // The expiry date is written on every reply with user info, as an empty string
                    // when absent, and a mode 9 UiRunnable follows.
                    str = loginResponse.getUserInfo().getExpDate();
                    if (str == null) {
                        str = "";
                    }
                    edit.putString("USER_EXP_DATE", str);
                    edit.apply();
                    mainActivity.runOnUiThread(new UiRunnable(mainActivity, 9));
                }
                return Unit.INSTANCE;
        }
    }
}
