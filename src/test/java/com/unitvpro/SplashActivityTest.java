/*
 * Exercises the splash screen's startup decisions against the test server: an update offer that is
 * either installed or put off, a block by reseller code or device id, and the routing of a saved
 * account. Preferences are written straight into SharedPreferences before each activity is built.
 * Helpers open the splash, dismiss the update offer, and read which activity it launched once it
 * finishes.
 */
package com.unitvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Await;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void server() {
        TestServer.url();
    }

    /**
     * Integers go through putInt and any other value is cast to String. The commit is synchronous,
     * so the values are stored before the next activity is built.
     */
    private static void prefs(String name, String key, Object value) {
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) e.putInt(key, (Integer) value); else e.putString(key, (String) value);
        e.commit();
    }

    /** Starts the splash and puts the update offer (the stand-in has a newer version) off for later. */
    private static SplashActivity startAndSkipUpdate() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The offer dialog appears asynchronously, so the helper waits for it, checks its title
        // and dismisses it with the negative button.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update available", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return splash;
    }

    private static String opened(SplashActivity splash) {
        // Waits until the splash is finishing, then reads the class name of the activity it
        // started.
        Await.until(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void updateDownloadsWithProgressThenOpensTheInstaller() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the offer replaces the latest dialog with a download dialog. The test waits
        // for that new dialog to appear, then for it to close, and expects its progress text to
        // read 100%.
        Await.until(() -> ShadowDialog.getLatestDialog() != offer);
        Dialog loader = ShadowDialog.getLatestDialog();
        Await.until(() -> !loader.isShowing());
        assertEquals("Downloading: 100%", ((TextView) loader.findViewById(R.id.tvUpdateProgress)).getText().toString());
        // Once the download completes, the installer is opened with ACTION_VIEW and the APK MIME
        // type.
        Intent installer = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void blockedResellerOrDeviceOpensBlockedScreenWithServerMessage() {
        // Reseller code 5678, stored as an int, leads straight to the blocked screen. The next
        // case uses code 1234 with a device id the server blocks instead.
        prefs("XTREAM_PREFS", "SAVED_RESELLER_CODE", 5678);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(BlockedActivity.class.getName(), opened(splash));
        prefs("XTREAM_PREFS", "SAVED_RESELLER_CODE", 1234);
        prefs("DEVICE_PREFS", "DEVICE_ID", "AA:BB:CC:DD:EE:99");
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(second::isFinishing);
        Intent blocked = shadowOf(second).getNextStartedActivity();
        // The captured intent is fed into a real BlockedActivity to check that the server's
        // message reaches the screen.
        BlockedActivity screen = Robolectric.buildActivity(BlockedActivity.class, blocked).setup().get();
        assertEquals("This device was blocked by the administrator.",
                ((TextView) screen.findViewById(R.id.tvBlockedMessage)).getText().toString());
        // the block is marked: the second home's launcher entry opens the blocked screen too
        com.fenvozo.livestore.activities.HomeActivity home =
                Robolectric.buildActivity(com.fenvozo.livestore.activities.HomeActivity.class).setup().get();
        // HomeActivity finishes during setup and starts the blocked screen carrying its own fixed
        // message, not the server's.
        assertTrue(home.isFinishing());
        Intent homeBlocked = shadowOf(home).getNextStartedActivity();
        assertEquals(BlockedActivity.class.getName(), homeBlocked.getComponent().getClassName());
        assertEquals("This device has been blocked.", homeBlocked.getStringExtra("EXTRA_MESSAGE"));
    }

    @Test
    public void savedAccountOpensHomeWhileValidElseSignIn() {
        prefs("XTREAM_PREFS", "DNS", TestServer.url());
        prefs("XTREAM_PREFS", "USER", "demo");
        prefs("XTREAM_PREFS", "PASS", "demo123");
        // The demo account is valid and leads to MainActivity; the expired account leads to
        // LoginActivity instead.
        assertEquals(MainActivity.class.getName(), opened(startAndSkipUpdate()));
        prefs("XTREAM_PREFS", "USER", "expired");
        prefs("XTREAM_PREFS", "PASS", "old123");
        // Clears the recorded dialogs, so the helper's wait cannot be satisfied by the first run's
        // offer dialog.
        ShadowDialog.reset();
        assertEquals(LoginActivity.class.getName(), opened(startAndSkipUpdate()));
    }
}
