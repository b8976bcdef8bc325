/*
 * Handles the confirm button of two password dialogs, picked by mode. Both check input against the
 * ADULT_PASS entry in the APP_PREFS preferences, which reads as "0000" until one is saved. Mode 0
 * unlocks: a match calls the PasswordCallback, otherwise a toast is shown. Any other mode changes
 * the password, which needs the current one to match and the new one to be at least four
 * characters long.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import com.unitvpro.SettingsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordDialogListener implements DialogInterface.OnClickListener {
    /**
     * target and extra are typed Object, and their meaning depends on mode. In mode 0, extra is a
     * Context and target a PasswordCallback. Otherwise extra is the new-password EditText and
     * target a SettingsActivity. A mismatch fails with ClassCastException in onClick.
     */
    public final Object target;
    public final EditText passwordInput;
    public final Object extra;
    public final int mode;

    public PasswordDialogListener(EditText editText, Object extra, Object target, int mode) {
        this.mode = mode;
        this.passwordInput = editText;
        this.extra = extra;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch(this.mode) {
            case 0:
                Context context = (Context) this.extra;
                PasswordCallback passwordCallback = (PasswordCallback) this.target;
                if (Intrinsics.areEqual(this.passwordInput.getText().toString(), context.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE).getString("ADULT_PASS", "0000"))) {
                    passwordCallback.onConfirmed();
                } else {
                    Toast.makeText(context, "Incorrect password", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                EditText editTextNew = (EditText) this.extra;
                EditText editTextOld = this.passwordInput;
                Context context2 = (SettingsActivity) this.target;
                String currentPass = editTextOld.getText().toString();
                String newPass = editTextNew.getText().toString();
                SharedPreferences prefs = context2.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
                // Intrinsics.areEqual compares the text with equals, so the match is exact and
                // case-sensitive.
                if (Intrinsics.areEqual(currentPass, prefs.getString("ADULT_PASS", "0000"))) {
                    // Only the length is checked: "1234" and "abcd" both pass, while "123" is
                    // rejected and nothing is saved.
                    if (newPass.length() < 4) {
                        Toast.makeText(context2, "The new password must contain at least 4 digits.", Toast.LENGTH_SHORT).show();
                    } else {
                        prefs.edit().putString("ADULT_PASS", newPass).apply();
                        Toast.makeText(context2, "Password changed successfully!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context2, "Current password is incorrect.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
