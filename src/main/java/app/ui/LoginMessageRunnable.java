/*
 * Shows a dialog with the device id and tells the user to send it to their reseller for
 * activation. Its OK button only closes the dialog, and the mode field does not change what run
 * shows.
 */
package app.ui;

import com.unitvpro.LoginActivity;

/** Shows the device id with what to do with it (mode 0). */
public final class LoginMessageRunnable implements Runnable {
    public final LoginActivity activity;
    public final String deviceId;
    public final int mode;

    public LoginMessageRunnable(LoginActivity activity, String deviceId, int mode) {
        this.activity = activity;
        this.deviceId = deviceId;
        this.mode = mode;
    }

    @Override
    public void run() {
        new AlertBuilder(activity)
                .setTitle("Device ID")
                .setMessage("Your device ID is " + deviceId + ".\n\nSend it to your reseller to activate a trial or a plan on this device. "
                        + "The app signs in by itself once it is active.")
                .setPositiveButton("OK", null)
                .show();
    }
}
