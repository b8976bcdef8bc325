package com.unitvpro;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import app.ui.ActivityContext;
import app.ui.ApiRepository;
import app.ui.AppConfig;
import app.ui.DeviceInfo;
import app.ui.LoginClickListener;
import app.ui.MacLoginRunnable;
import app.ui.LoginUpdateTask;
import app.ui.ProgressUpdater;
import app.ui.AlertDialogHandle;

/**
 * Sign-in: reseller code + user + password, or device (MAC) mode, where the panel assigns the
 * account to this device. A good account is checked on its server, its lists are synced and
 * MainActivity opens.
 */
public class LoginActivity extends ActivityContext {
    public static final int STABLE = 0;
    /** Lists synced after sign-in, in the order of ProgressUpdater's six steps. */
    static final String[] SYNC_ACTIONS = {"get_live_categories", "get_vod_categories", "get_series_categories",
            "get_live_streams", "get_vod_streams", "get_series"};
    static final long MAC_REFRESH_MS = 10000;

    /** The server the panel hands out for accounts that come without their own. */
    public static final class ServerConfig {
        public String dns;
    }

    public View progress;
    public TextView tvLoadingInfo;
    public boolean macLoginMode;
    public boolean loggingIn;
    public int loginAttempts;
    public boolean syncPerformed;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable refreshTask = this::refreshMacLookup;
    private ApiRepository apiRepository;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progress = findViewById(R.id.progress);
        tvLoadingInfo = findViewById(R.id.tvLoadingInfo);
        prefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
        findViewById(R.id.btnLoginMode).setOnClickListener(new LoginClickListener(this, 0));
        findViewById(R.id.btnLogin).setOnClickListener(new LoginClickListener(this, 1));
        findViewById(R.id.testButtonText).setOnClickListener(new LoginClickListener(this, 2));
        findViewById(R.id.btnDemoLogin).setOnClickListener(v -> showCodeDialog());
        int savedCode = prefs.getInt("SAVED_RESELLER_CODE", 0);
        if (savedCode > 0) {
            ((EditText) findViewById(R.id.etReseller)).setText(String.valueOf(savedCode));
        }
        ((EditText) findViewById(R.id.etUsername)).setText(prefs.getString("SAVED_USER", ""));
        ((EditText) findViewById(R.id.etPassword)).setText(prefs.getString("SAVED_PASS", ""));

        handler.post(new LoginUpdateTask(this, 1));
        getApiClient().fetchConfig(result -> {
            if (result instanceof ConfigResponse) {
                ConfigResponse config = (ConfigResponse) result;
                AppConfig.logoUrl = config.getApp_logo();
                AppConfig.iconUrl = config.getApp_logo();
                AppConfig.appTitle = config.getApp_name();
                runOnUiThread(new LoginUpdateTask(this, 1));
            }
            return null;
        });

        // The panel may already have an account for this device: ask, and sign in by itself.
        handler.post(new LoginUpdateTask(this, 0));
        lookupDevice(true);
    }

    @Override
    protected void onDestroy() {
        stopRefresh();
        super.onDestroy();
    }

    public ApiRepository getApiClient() {
        if (apiRepository == null) {
            apiRepository = new ApiRepository(this);
        }
        return apiRepository;
    }

    public ServerConfig getServerConfig() {
        ServerConfig config = new ServerConfig();
        // The DNS the panel handed out last (config), the one to use when a reply names none.
        config.dns = getApiClient().dnsManager.currentDns;
        return config;
    }

    /** Asks the panel for the account of this device; at start a failed lookup falls back to the saved account. */
    private void lookupDevice(boolean atStart) {
        getApiClient().checkMac(DeviceInfo.getDeviceId(this), result -> {
            MacResponse response = result instanceof MacResponse ? (MacResponse) result : null;
            if (atStart || response != null) {
                runOnUiThread(new MacLoginRunnable(response, this, prefs,
                        prefs.getString("DNS", null), prefs.getString("USER", null), prefs.getString("PASS", null)));
            } else if (macLoginMode) {
                handler.postDelayed(refreshTask, MAC_REFRESH_MS);
            }
            return null;
        });
    }

    private void refreshMacLookup() {
        if (macLoginMode && !loggingIn) {
            lookupDevice(false);
        }
    }

    public void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    public static String buildUserStatus(String message, boolean active) {
        String state = active ? "Active" : "Inactive";
        return message == null || message.isEmpty() ? state : state + ": " + message;
    }

    /** Checks the account on its server, then syncs the lists (the six steps of ProgressUpdater). */
    public void proceedLogin(String dns, String user, String pass) {
        if (dns == null || user == null || pass == null || dns.isEmpty() || user.isEmpty() || pass.isEmpty()) {
            showForm();
            return;
        }
        loggingIn = true;
        stopRefresh();
        progress.setVisibility(View.VISIBLE);
        tvLoadingInfo.setText("Checking the account...");
        getApiClient().checkAccount(dns, user, pass, result -> {
            String problem = accountProblem(result);
            if (problem != null) {
                showError(problem);
            } else {
                prefs.edit().putString("DNS", dns).putString("USER", user).putString("PASS", pass).apply();
                syncLists(dns, user, pass);
            }
            return null;
        });
    }

    /** Why the player API's reply does not let the account in, or null when it does. */
    public static String accountProblem(Object reply) {
        if (!(reply instanceof LoginResponse)) {
            return reply instanceof String ? (String) reply : "Could not reach the server.";
        }
        LoginResponse.UserInfo info = ((LoginResponse) reply).getUserInfo();
        String status = info != null ? info.getStatus() : null;
        if (status == null) {
            return "Invalid username or password.";
        }
        return status.equals("Active") ? null : "Account " + status + ".";
    }

    private void syncLists(String dns, String user, String pass) {
        File dir = new File(getFilesDir(), "xtream/" + user);
        boolean saved = true;
        for (String action : SYNC_ACTIONS) {
            saved &= new File(dir, action + ".json").exists();
        }
        if (saved) {
            handler.post(new ProgressUpdater(SYNC_ACTIONS.length, SYNC_ACTIONS.length, this));
            return;
        }
        new Thread(() -> {
            dir.mkdirs();
            for (int i = 0; i < SYNC_ACTIONS.length; i++) {
                String error = getApiClient().downloadList(dns, user, pass, SYNC_ACTIONS[i], new File(dir, SYNC_ACTIONS[i] + ".json"));
                if (error != null) {
                    runOnUiThread(() -> showError(error));
                    return;
                }
                runOnUiThread(new ProgressUpdater(i + 1, SYNC_ACTIONS.length, this));
            }
        }).start();
    }

    /** True while an activation code is being checked by the panel. */
    public boolean isValidating;

    /** Asks for an activation (or trial) code; ActionClickListener mode 0 sends it to the panel. */
    public void showCodeDialog() {
        EditText input = new EditText(this);
        input.setId(R.id.etActivationCode);
        input.setHint("Activation code");
        android.widget.LinearLayout root = new android.widget.LinearLayout(this);
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        root.addView(input);
        android.widget.Button ok = new android.widget.Button(this);
        ok.setId(R.id.btnActivationOk);
        ok.setText("OK");
        root.addView(ok);
        app.ui.AlertDialogHandle dialog = new app.ui.AlertBuilder(this).setTitle("Activation code").setView(root).create();
        ok.setOnClickListener(new app.ui.ActionClickListener(input, dialog, this, DeviceInfo.getDeviceId(this), 0));
        dialog.show();
        input.requestFocus();
    }

    /** The code check ended: the loading state goes away. */
    public void onValidated() {
        isValidating = false;
        progress.setVisibility(View.GONE);
    }

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        showForm();
    }

    private void showForm() {
        loggingIn = false;
        progress.setVisibility(View.GONE);
        findViewById(R.id.fastTestLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.testButtonText).setVisibility(View.VISIBLE);
        if (macLoginMode) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, MAC_REFRESH_MS);
        }
    }

    /** Average colour of the logo, the "swatch" the card takes. */
    public static Integer extractSwatch(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        long r = 0, g = 0, b = 0, n = 0;
        int stepX = Math.max(1, bitmap.getWidth() / 16), stepY = Math.max(1, bitmap.getHeight() / 16);
        for (int x = 0; x < bitmap.getWidth(); x += stepX) {
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) < 128) {
                    continue;
                }
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        return n == 0 ? null : Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }

    /** A darker shade of the swatch, so that the white title stays readable; the plain card colour without one. */
    public static int swatchColor(Integer swatch) {
        if (swatch == null) {
            return 0xFF22303C;
        }
        return Color.rgb(Color.red(swatch) * 3 / 5, Color.green(swatch) * 3 / 5, Color.blue(swatch) * 3 / 5);
    }
}
