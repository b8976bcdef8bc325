package com.unitvpro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.ui.AlertBuilder;
import app.ui.ApiRepository;
import app.ui.ApiService;
import app.ui.BaseActivity;
import app.ui.SettingsClickListener;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;

/** Settings: back, parental password, clear cache, payment check, update check, history. */
public class SettingsActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1002;
    public static int initToken;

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
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /** The panel's answer to the payment check: an unpaid account gets the renewal dialog. */
    public void onPaymentChecked(MacResponse response) {
        if (response == null) {
            Toast.makeText(this, "Could not check the payment. Try again later.", 1).show();
        } else if (response.getActive()) {
            Toast.makeText(this, "Payment confirmed. Your subscription is active.", 1).show();
        } else {
            Toast.makeText(this, "Payment was not detected or is still being processed. Please wait a moment.", 1).show();
            String message = response.getMessage();
            String renewUrl = response.getRenew_url();
            showRenewDialog(renewUrl == null ? "" : renewUrl, message == null ? "Your subscription has expired." : message,
                    response.getPix_key(), response.getPix_type(), response.getBilling_value());
        }
    }

    /** The renewal dialog: why, where to renew, and the amount when there is one. */
    public void showRenewDialog(String renewUrl, String message, String pixKey, String pixType, String amount) {
        StringBuilder text = new StringBuilder(message);
        if (amount != null && amount.length() > 0) {
            text.append("\nAmount: ").append(amount);
        }
        if (renewUrl.length() > 0) {
            text.append("\nRenew at: ").append(renewUrl);
        } else if (pixKey != null && pixKey.length() > 0) {
            text.append("\nPix (").append(pixType).append("): ").append(pixKey);
        } else {
            text.append("\nTo renew your subscription, contact your reseller.");
        }
        AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle("Renew subscription");
        builder.setMessage(text.toString());
        builder.setPositiveButton("CLOSE", null);
        builder.show();
    }

    /** Card/QR tab of the renewal dialog: the action button opens the payment link. */
    public static void showCardPayment(android.widget.Button action, android.widget.TextView status, SettingsActivity activity, String payload, android.widget.ImageView qr) {
        action.setVisibility(android.view.View.VISIBLE);
        status.setText("Scan the QR code with your phone to pay by Pix or card. Or select below to open it directly on the TV.");
        qr.setImageBitmap(generateQrCode(payload));
        action.setOnClickListener(new app.ui.OpenClickListener(payload, activity, 0));
    }

    public static void updatePaymentTabs(android.widget.Button card, app.ui.a61 counter, android.widget.Button pix, float density) {
        MainActivity.updatePaymentTabs(card, counter, pix, density);
    }

    public static android.graphics.Bitmap generateQrCode(String text) {
        return MainActivity.generateQrCode(text);
    }
}
