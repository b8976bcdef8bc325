/*
 * Handles clicks for three roles on the login screen, chosen by mode. Mode 0 toggles between code
 * login and device (MAC) login, rearranging the views and starting or stopping the activity's
 * refresh task. Mode 1 submits a login. Any other mode shows the device-ID message. The modes
 * share state through LoginActivity fields: macLoginMode, loggingIn, loginAttempts, refreshTask
 * and handler. Mode 1 reads macLoginMode to pick its path, and that path depends on what mode 0
 * last set.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ue7tte.ibotvorocu.R;
import com.unitvpro.LoginActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LoginClickListener implements View.OnClickListener {

    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each click looks up its views again through findViewById rather than keeping references
        // between clicks.
        switch (mode) {
            case 0: {
                final LoginActivity loginActivity = this.activity;

                final View flPinColumnFields = loginActivity.findViewById(R.id.flPinColumnFields);
                final View columnPinFields = loginActivity.findViewById(R.id.columnPinFields);
                final Button btnLoginMode = loginActivity.findViewById(R.id.btnLoginMode);
                final Button btnLogin = loginActivity.findViewById(R.id.btnLogin);
                final EditText etPin = loginActivity.findViewById(R.id.etPin);
                final Button btnDemoLogin = loginActivity.findViewById(R.id.btnDemoLogin);

                // When macLoginMode is false the code form is showing, and this click switches
                // into device mode. Only that direction checks the reseller field.
                boolean isDeviceMode = loginActivity.macLoginMode;
                if (!isDeviceMode) {
                    // A valid reseller code is required before switching into device mode
                    View findViewById = loginActivity.findViewById(R.id.etReseller);
                    // A missing field shows the same toast as an empty or invalid one and leaves
                    // the mode unchanged.
                    if (findViewById == null) {
                        Toast.makeText(loginActivity, "Enter the reseller code (ID) for MAC login", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    EditText editText = (EditText) findViewById;
                    String resellerText = TextHelpers.trim(editText.getText().toString()).toString();
                    if (resellerText.length() == 0) {
                        Toast.makeText(loginActivity, "Enter the reseller code (ID) for MAC login", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The code must parse to a positive integer. "abc" gives null, and "0" or "-5"
                    // fail the check, so each of these returns early with the toast.
                    Integer resellerId = StringParser.parseIntOrNull(resellerText);
                    if (resellerId == null || resellerId.intValue() <= 0) {
                        Toast.makeText(loginActivity, "Enter the reseller code (ID) for MAC login", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The flag flips only after validation passes, so a rejected click leaves both the
                // flag and the views as they were.
                loginActivity.macLoginMode = !isDeviceMode;

                if (!isDeviceMode) {
                    flPinColumnFields.setVisibility(View.GONE);
                    columnPinFields.setVisibility(View.VISIBLE);
                    btnLogin.setText("Generate Trial");

                    // In device mode the PIN field shows the device ID in place of a typed value.
                    etPin.setText(DeviceInfo.getDeviceId(loginActivity));

                    btnLoginMode.setText("Sign in with Code");
                    btnDemoLogin.setVisibility(View.GONE);
                    
                    // Removing the callback before posting keeps exactly one refresh queued, even
                    // if the user toggles modes several times.
                    Runnable updateTask = loginActivity.refreshTask;
                    Handler handler = loginActivity.handler;
                    handler.removeCallbacks(updateTask);
                    handler.post(updateTask);
                    
                    btnLogin.requestFocus();
                } else {
                    // Leaving device mode stops the refresh before the code form is shown again.
                    loginActivity.stopRefresh();
                    flPinColumnFields.setVisibility(View.VISIBLE);
                    columnPinFields.setVisibility(View.GONE);
                    btnLogin.setText("Sign In");
                    btnLoginMode.setText("Login via MAC");
                    btnDemoLogin.setVisibility(View.VISIBLE);
                    ((EditText) loginActivity.findViewById(R.id.etReseller)).requestFocus();
                }
                return;
            }

            case 1: {
                LoginActivity loginActivity = this.activity;

                // A second click while a login is pending does nothing. The flag is set true just
                // before the request is sent.
                if (loginActivity.loggingIn) {
                    return;
                }
                // The attempt counter restarts on every new submission.
                loginActivity.loginAttempts = 0;
                if (loginActivity.macLoginMode) {
                    // Device mode reads no form fields. It hands the device ID to
                    // LoginMessageRunnable on the UI thread, the same way the default branch does.
                    String nativeChallengeCode = DeviceInfo.getDeviceId(loginActivity);
                    loginActivity.runOnUiThread((Runnable) new LoginMessageRunnable(loginActivity, nativeChallengeCode, 0));
                    return;
                }

                EditText etReseller = loginActivity.findViewById(R.id.etReseller);
                EditText etUser = loginActivity.findViewById(R.id.etUsername);
                EditText etPassword = loginActivity.findViewById(R.id.etPassword);

                String resellerStr = TextHelpers.trim(etReseller.getText().toString()).toString();
                String usernameStr = TextHelpers.trim(etUser.getText().toString()).toString();
                String passwordStr = TextHelpers.trim(etPassword.getText().toString()).toString();

                // Every field is trimmed first, so one made only of spaces counts as empty.
                if (resellerStr.length() == 0 || usernameStr.length() == 0 || passwordStr.length() == 0) {
                    Toast.makeText(loginActivity, "Complete all fields.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The reseller code must be a positive integer. The username and password are sent
                // in their trimmed form.
                Integer idInt = StringParser.parseIntOrNull(resellerStr);
                if (idInt == null || idInt.intValue() <= 0) {
                    Toast.makeText(loginActivity, "Invalid code.", Toast.LENGTH_SHORT).show();
                    return;
                }

                loginActivity.loggingIn = true;

                // These fields are assigned later in the activity's lifecycle. If either is still
                // null, an uninitialized-property exception is thrown rather than dereferencing
                // null.
                View flProgress = loginActivity.progress;
                if (flProgress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progress");
                    throw null;
                }
                flProgress.setVisibility(View.VISIBLE);

                TextView tvLoadingInfo = loginActivity.tvLoadingInfo;
                if (tvLoadingInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLoadingInfo");
                    throw null;
                }
                tvLoadingInfo.setText("Autenticando no servidor...");

                // The credentials and device ID go to the API client with null as the fifth
                // argument. The response is handled by ChannelSelectCallback, which gets the same
                // code, username and password.
                loginActivity.getApiClient().login(idInt, usernameStr, passwordStr, DeviceInfo.getDeviceId(loginActivity), null,
                        new ChannelSelectCallback(loginActivity, idInt, usernameStr, passwordStr, 0));
                return;
            }

            // Any mode other than 0 or 1 only shows the device-ID message.
            default: {
                LoginActivity loginActivity = this.activity;
                
                String deviceId = DeviceInfo.getDeviceId(loginActivity);
                loginActivity.runOnUiThread((Runnable) new LoginMessageRunnable(loginActivity, deviceId, 0));
            }
        }
    }
}
