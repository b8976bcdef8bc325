/*
 * Builds the settings screen, wiring each button to a SettingsClickListener told apart by its
 * index (0 to 4), and the history button straight to HistoryActivity. It handles the panel's
 * payment-check reply by showing a toast or running the renewal step. It also shows the renewal
 * payment dialog, and delegates QR and tab drawing to MainActivity.
 */
package com.unitvpro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.OpenClickListener;
import app.ui.PaymentInfoDialog;
import app.ui.ApiRepository;
import app.ui.ActionRunnable;
import app.ui.ApiService;
import app.ui.BaseActivity;
import app.ui.SettingsClickListener;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Ref;

/** Settings: back, parental password, clear cache, payment check, update check, history. */
public class SettingsActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1002;

    /**
     * Both clients are built only on the first getValue(), not when the screen opens.
     */
    public final Lazy<ApiService> api = LazyKt.lazy(() -> new ApiService(this));
    public final Lazy<ApiRepository> repository = LazyKt.lazy(() -> new ApiRepository(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.btn_settings_back).setOnClickListener(new SettingsClickListener(this, 0));
        findViewById(R.id.btn_settings_password).setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.btn_settings_cache).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.btn_settings_payment).setOnClickListener(new SettingsClickListener(this, 3));
        findViewById(R.id.btn_settings_update).setOnClickListener(new SettingsClickListener(this, 4));
        findViewById(R.id.btn_settings_history).setOnClickListener(v -> startActivity(new Intent(this, HistoryActivity.class)));
    }

    /** Deletes a folder's content and the folder; false when something stayed. */
    public static boolean deleteDir(File dir) {
        // listFiles() returns null for a plain file, so a file skips the loop and is deleted
        // directly.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Depth-first: children go before their folder, and the first failure stops the
                // walk, leaving later siblings in place.
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /** The panel's answer to the payment check: an unpaid account gets the renewal dialog. */
    public void onPaymentChecked(MacResponse response) {
        // A null reply is taken as a failed request, not as an unpaid account.
        if (response == null) {
            Toast.makeText(this, "Could not check the payment. Try again later.", Toast.LENGTH_LONG).show();
        } else if (response.getActive()) {
            Toast.makeText(this, "Payment confirmed. Your subscription is active.", Toast.LENGTH_LONG).show();
        } else {
            // Posted to the UI thread, as the reply may arrive on another thread.
            runOnUiThread(new ActionRunnable(this, 22, response));
        }
    }

    /** The renewal payment dialog (PaymentInfoDialog, the settings screen's mode). */
    public void showRenewDialog(String renewUrl, String message, String pixKey, String pixType, String amount) {
        // Null Pix key, type or amount become "" before reaching the dialog; the trailing 1 picks
        // this screen's mode.
        runOnUiThread(new PaymentInfoDialog(this, message, renewUrl, pixKey == null ? "" : pixKey, pixType == null ? "" : pixType,
                amount == null ? "" : amount, renewUrl, pixKey == null ? "" : pixKey, 1));
    }

    public static Bitmap generateQrCode(String text) {
        return MainActivity.generateQrCode(text);
    }

    /** Card/QR tab of the payment dialog: the QR of the payment link, and a button that opens it. */
    public static void showCardPayment(Button action, TextView status, SettingsActivity activity, String payload, ImageView qr) {
        action.setVisibility(View.VISIBLE);
        status.setText("Scan the QR code with your phone to pay by Pix or card. Or select below to open it directly on the TV.");
        // The same payload feeds both the QR image and the button's link.
        qr.setImageBitmap(generateQrCode(payload));
        action.setOnClickListener(new OpenClickListener(payload, activity, 0));
    }

    public static void updatePaymentTabs(Button card, Ref.IntRef counter, Button pix, float density) {
        // Only delegates, so both screens draw the tabs the same way.
        MainActivity.updatePaymentTabs(card, counter, pix, density);
    }
}
