package app.ui;

import android.content.SharedPreferences;

import com.unitvpro.LoginActivity;
import com.unitvpro.MacResponse;

/**
 * Mode 0: reply of the panel to a sign-in with reseller code + user + password. An account is
 * saved and signed in; an error shows the server's message.
 */
public final class ChannelSelectCallback implements Handler2 {
    public final LoginActivity activity;
    public final Integer resellerId;
    public final String username;
    public final String password;
    public final int mode;

    public ChannelSelectCallback(LoginActivity activity, Integer resellerId, String username, String password, int mode) {
        this.activity = activity;
        this.resellerId = resellerId;
        this.username = username;
        this.password = password;
        this.mode = mode;
    }

    @Override
    public Object onResult(Object result) {
        LoginActivity loginActivity = this.activity;
        if (!(result instanceof MacResponse)) {
            String message = result instanceof String ? (String) result : "Could not reach the server.";
            loginActivity.runOnUiThread(() -> loginActivity.showError(message));
            return null;
        }
        SharedPreferences prefs = loginActivity.getSharedPreferences("XTREAM_PREFS", 0);
        prefs.edit().putInt("SAVED_RESELLER_CODE", resellerId).putString("SAVED_USER", username)
                .putString("SAVED_PASS", password).apply();
        loginActivity.runOnUiThread(new LoginResultRunnable2((MacResponse) result, loginActivity, prefs, null, null, null));
        return null;
    }
}
