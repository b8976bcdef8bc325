/*
 * Robolectric tests of the sign-in screen against the local TestServer. They cover form checks and
 * server error toasts, a successful sign-in that saves the account, syncs each list with progress
 * messages and opens the home, the MAC login mode toggle, automatic sign-in for a known device id,
 * and branding loaded from the config. Most tests open the screen through open(), which waits
 * until the start-up device lookup has finished, then submit through fill().
 */
package com.unitvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void server() {
        // The returned URL is ignored. The call is made before any activity is built.
        TestServer.url();
    }

    /** Starts the sign-in and waits until the start-up device lookup has given the form back. */
    private static LoginActivity open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The progress view going GONE is taken as the sign of that lookup being finished.
        Await.until(() -> activity.progress.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Sets reseller code, username and password, then presses sign in. The toasts that follow are
     * read by the caller.
     */
    private static void fill(LoginActivity a, String code, String user, String pass) {
        ((EditText) a.findViewById(R.id.etReseller)).setText(code);
        ((EditText) a.findViewById(R.id.etUsername)).setText(user);
        ((EditText) a.findViewById(R.id.etPassword)).setText(pass);
        a.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void formChecksAndServerMessage() {
        LoginActivity a = open();
        // A username of only spaces counts as empty.
        fill(a, "1234", "  ", "demo123");
        assertEquals("Complete all fields.", ShadowToast.getTextOfLatestToast());
        // A numeric code is still rejected when it is 0, and "abc" is rejected as not a number.
        fill(a, "0", "demo", "demo123");
        assertEquals("Invalid code.", ShadowToast.getTextOfLatestToast());
        fill(a, "abc", "demo", "demo123");
        assertEquals("Invalid code.", ShadowToast.getTextOfLatestToast());
        fill(a, "1234", "demo", "wrong");
        // The wrong password goes to the server, so the test waits for loggingIn to clear before
        // reading the toast.
        Await.until(() -> !a.loggingIn);
        assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
        fill(a, "1234", "expired", "old123");
        Await.until(() -> !a.loggingIn);
        assertEquals("Account Expired.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodAccountIsSavedSyncedAndOpensHome() {
        LoginActivity a = open();
        // Collects every text put into the loading label, in order, so the whole sync sequence is
        // checked, not only the last step.
        List<String> steps = new ArrayList<>();
        ((TextView) a.findViewById(R.id.tvLoadingInfo)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int st, int c, int af) {}
            public void onTextChanged(CharSequence s, int st, int b, int c) {}
            public void afterTextChanged(Editable s) { steps.add(s.toString()); }
        });
        fill(a, "1234", "demo", "demo123");
        // The activity finishes after starting the home, which marks the end of the sync.
        Await.until(a::isFinishing);
        // the home opens once the last list is saved
        assertTrue(new java.io.File(a.getFilesDir(), "xtream/demo/get_series.json").exists());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("Autenticando no servidor...", "Checking the account...", "Syncing live channel categories...",
                "Syncing movie categories...", "Syncing series categories...", "Downloading live channels and EPG...",
                "Downloading movies...", "Downloading series..."), steps);
        SharedPreferences p = a.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
        // The reseller code is stored as an int.
        assertEquals(1234, p.getInt("SAVED_RESELLER_CODE", 0));
        assertEquals("demo", p.getString("USER", null));
        // DNS holds the server URL the sign-in used.
        assertEquals(TestServer.url(), p.getString("DNS", null));
        // a second sign-in of the same account loads what the device saved
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Await.until(again::isFinishing);
        assertEquals("Loading data saved on the device...", again.tvLoadingInfo.getText().toString());
    }

    @Test
    public void macModeNeedsResellerCodeToEnterShowsDeviceIdAndLeavesFreely() {
        LoginActivity a = open();
        Button mode = a.findViewById(R.id.btnLoginMode);
        Button login = a.findViewById(R.id.btnLogin);
        // Without a reseller code the mode switch is refused with a toast, and macLoginMode stays
        // false.
        mode.performClick();
        assertEquals("Enter the reseller code (ID) for MAC login", ShadowToast.getTextOfLatestToast());
        assertEquals(false, a.macLoginMode);
        EditText reseller = a.findViewById(R.id.etReseller);
        reseller.setText("1234");
        mode.performClick();
        // With a code present the switch succeeds: the PIN column shows, the other field column
        // and the demo button hide.
        assertTrue(a.macLoginMode);
        assertEquals(View.VISIBLE, a.findViewById(R.id.columnPinFields).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.flPinColumnFields).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnDemoLogin).getVisibility());
        String deviceId = ((EditText) a.findViewById(R.id.etPin)).getText().toString();
        // The PIN field shows the device id as six uppercase hex pairs joined by colons.
        assertTrue(deviceId.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        // In MAC mode the main button becomes the trial action.
        assertEquals("Generate Trial", login.getText().toString());
        login.performClick();
        // Runs the work the click posted, so the trial dialog exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The trial dialog's message includes the shown device id.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(deviceId));
        // Leaving MAC mode needs no code: with the field empty the switch still returns to normal
        // sign-in.
        reseller.setText("");
        mode.performClick();
        assertEquals(false, a.macLoginMode);
        assertEquals("Sign In", login.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnDemoLogin).getVisibility());
    }

    @Test
    public void deviceKnownToThePanelSignsInByItself() {
        RuntimeEnvironment.getApplication().getSharedPreferences("DEVICE_PREFS", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_ID", "AA:BB:CC:DD:EE:01").commit();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing is typed: a device id the panel knows signs in and the screen finishes by
        // itself.
        Await.until(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo", a.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getString("USER", null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void brandingFromTheConfig() {
        LoginActivity a = open();
        TextView title = a.findViewById(R.id.tv_banner_text);
        ImageView logo = a.findViewById(R.id.logo);
        CardView card = a.findViewById(R.id.cardLogoj);
        // The card's plain colour is read first, so a changed colour from the config can be
        // detected.
        int plain = a.getColor(R.color.signin_card);
        // The title, both logos and the card colour each come from the config when it arrives, so
        // each is waited for.
        Await.until(() -> "Stand-in TV".equals(title.getText().toString()));
        Await.until(() -> logo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertNotNull(((ImageView) a.findViewById(R.id.logoJs)).getDrawable());
        Await.until(() -> card.getCardBackgroundColor().getDefaultColor() != plain);
        assertNotEquals(plain, card.getCardBackgroundColor().getDefaultColor());
    }
}
