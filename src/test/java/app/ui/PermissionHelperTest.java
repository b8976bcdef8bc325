/*
 * Walks through PermissionHelper's controller permission dialogs from a LoginActivity. It checks
 * which dialog title each button leads to and which settings screen opens. It then checks that
 * showDialog runs its callback at once when the permission is already granted.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.unitvpro.LoginActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    /**
     * Presses a button on the dialog PermissionHelper is tracking and lets the main looper deliver
     * the click. Returns the title of the newest dialog afterwards.
     */
    private static String click(int button) {
        ((AlertDialog) PermissionHelper.activeDialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    @Test
    public void controllerPromptsAndTheirButtons() {
        // Makes sure the test server and its URL properties exist before LoginActivity is built.
        TestServer.url();
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PermissionHelper.showDialog(host, null);
        assertEquals("Game controller", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals("Nearby devices", click(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Permission needed", click(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Game controller", click(DialogInterface.BUTTON_NEGATIVE));
        // A negative press on the repeated Game controller prompt is expected to open the
        // Bluetooth settings screen.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(host).getNextStartedActivity().getAction());
        PermissionHelper.showSettingsPrompt(host);
        // The settings prompt's positive button is expected to open this app's details screen.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        // once granted, the prompt steps aside and the game goes on
        shadowOf(host).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        AtomicBoolean ran = new AtomicBoolean();
        PermissionHelper.showDialog(host, () -> ran.set(true));
        assertTrue(ran.get());
    }
}
