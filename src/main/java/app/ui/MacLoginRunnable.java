/*
 * Completes a login step from a MAC lookup response. A null response falls back to the credentials
 * saved earlier. A usable response is first copied into SharedPreferences and then used to log in.
 * The DNS comes from the response, or from the activity's server config when the response's value
 * is null or blank. Without a DNS, username or password, no login is attempted and an error is
 * shown instead.
 */
package app.ui;

import android.content.SharedPreferences;

import com.unitvpro.LoginActivity;
import com.unitvpro.MacResponse;
import kotlin.text.StringsKt;

public final class MacLoginRunnable implements Runnable {
    public final String savedDns;
    public final String savedPass;
    public final String savedUser;
    public final MacResponse response;
    public final SharedPreferences prefs;
    public final LoginActivity activity;

    public MacLoginRunnable(MacResponse macResponse, LoginActivity loginActivity, SharedPreferences sharedPreferences, String savedDns, String savedUser, String savedPass) {
        this.response = macResponse;
        this.activity = loginActivity;
        this.prefs = sharedPreferences;
        this.savedDns = savedDns;
        this.savedUser = savedUser;
        this.savedPass = savedPass;
    }

    @Override
    public final void run() {
        // With a null response, the DNS, user and password passed to the constructor go straight
        // to proceedLogin, and prefs are left unchanged.
        MacResponse macResponse = this.response;
        if (macResponse != null) {
            String dnsString = macResponse.getDns();
            if (dnsString == null || StringsKt.isBlank(dnsString)) {
                dnsString = this.activity.getServerConfig().dns;
            }
            // All three values must be non-null. For example, a response with a DNS but a null
            // password goes to showError, and prefs keep their old values.
            if (dnsString != null && macResponse.getUsername() != null && macResponse.getPassword() != null) {
                String statusStr = LoginActivity.buildUserStatus(macResponse.getMessage(), macResponse.getActive());
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putString("USER", macResponse.getUsername());
                editor.putString("PASS", macResponse.getPassword());
                editor.putString("DNS", dnsString);
                editor.putString("USER_STATUS", statusStr);
                // Each of the four optional keys is always written in this branch, stored as ""
                // when the response has no value for it.
                String strValue = macResponse.getRenew_url();
                if (strValue == null) {
                    strValue = "";
                }
                editor.putString("RENEW_URL", strValue);
                String pixKey = macResponse.getPix_key();
                if (pixKey == null) {
                    pixKey = "";
                }
                editor.putString("PIX_KEY", pixKey);
                String pixType = macResponse.getPix_type();
                if (pixType == null) {
                    pixType = "";
                }
                editor.putString("PIX_TYPE", pixType);
                String billingVal = macResponse.getBilling_value();
                if (billingVal == null) {
                    billingVal = "";
                }
                editor.putString("BILLING_VALUE", billingVal);
                editor.putBoolean("RETRO_ENABLED", macResponse.getRetroEnabled());
                // apply() updates the in-memory prefs at once and writes to disk in the
                // background, so values read back in this process right after are already current.
                editor.apply();
                this.activity.proceedLogin(dnsString, macResponse.getUsername(), macResponse.getPassword());
                return;
            }
            this.activity.showError("Streaming server is not assigned.");
            return;
        }
        this.activity.proceedLogin(this.savedDns, this.savedUser, this.savedPass);
    }
}
