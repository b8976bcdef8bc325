/*
 * One ResultHandler whose mode field picks among three jobs, each set up by its own constructor.
 * Mode 1 refreshes the saved account status after the home's re-login, mode 3 asks whether to
 * delete a picked reminder, and any other mode handles LoginActivity's sign-in reply. Fields a
 * mode does not use stay null, so the constructor and the mode must match or onResult dereferences
 * null. View work is posted with runOnUiThread, so it runs on the main thread whichever thread
 * delivers the result.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.LoginActivity;
import com.unitvpro.MacResponse;
import com.unitvpro.ScheduledProgram;
import com.unitvpro.TvPlayerActivity;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;
import android.content.Context;

/**
 * Mode 0: reply of the panel to a sign-in with reseller code + user + password. An account is
 * saved and signed in; an error shows the server's message.
 * Mode 3: a reminder picked in the TV player's "My schedules" asks whether to remove it.
 */
public final class ChannelSelectCallback implements ResultHandler {
    public final LoginActivity activity;
    public final Integer resellerId;
    public final String username;
    public final String password;
    public final int mode;
    public final ActivityContext context;
    public final RecyclerView recyclerView;
    public final TextView emptyView;
    /**
     * Passed through unchanged to ScheduleRemoveListener in mode 3.
     */
    public final Ref.ObjectRef holder;

    public ChannelSelectCallback(LoginActivity activity, Integer resellerId, String username, String password, int mode) {
        this.activity = activity;
        this.resellerId = resellerId;
        this.username = username;
        this.password = password;
        this.mode = mode;
        this.context = null;
        this.recyclerView = null;
        this.emptyView = null;
        this.holder = null;
    }

    public ChannelSelectCallback(ActivityContext context, RecyclerView recyclerView, TextView emptyView, Ref.ObjectRef holder, int mode) {
        this.activity = null;
        this.resellerId = null;
        this.username = null;
        this.password = null;
        this.context = context;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.holder = holder;
        this.mode = mode;
    }

    /** Mode 1: the home's subscription check signed in again with the login of the device's active account. */
    public String savedExpDate;
    public com.unitvpro.MainActivity mainActivity;
    public SharedPreferences prefs;
    public MacResponse response;

    public ChannelSelectCallback(String savedExpDate, com.unitvpro.MainActivity mainActivity, SharedPreferences prefs, MacResponse response, int mode) {
        // Chains to the sign-in constructor with nulls so every final field is assigned, then
        // fills the mode 1 fields, which are not final.
        this((LoginActivity) null, (Integer) null, null, null, mode);
        this.savedExpDate = savedExpDate;
        this.mainActivity = mainActivity;
        this.prefs = prefs;
        this.response = response;
    }

    @Override
    public Object onResult(Object result) {
        if (mode == 1) {
            // Any result other than a LoginResponse carrying user info is ignored, leaving the
            // saved prefs untouched.
            com.unitvpro.LoginResponse.UserInfo info = result instanceof com.unitvpro.LoginResponse ? ((com.unitvpro.LoginResponse) result).getUserInfo() : null;
            if (info != null) {
                // A missing expiry from the server keeps the previously saved one; a missing
                // status is stored as "Active".
                String expDate = info.getExpDate() != null ? info.getExpDate() : savedExpDate;
                prefs.edit().putString("USER_STATUS", info.getStatus() != null ? info.getStatus() : "Active").putString("USER_EXP_DATE", expDate).apply();
                // The new status and expiry are written before UiRunnable case 9 is posted to the
                // home screen.
                mainActivity.runOnUiThread(new UiRunnable(mainActivity, 9));
            }
            return Unit.INSTANCE;
        }
        if (mode == 3) {
            ScheduledProgram program = (ScheduledProgram) result;
            // The context is cast to TvPlayerActivity for the remove listener, so mode 3 needs
            // that activity as its context.
            new AlertBuilder(context).setTitle("Remove schedule")
                    .setMessage(program.getProgramTitle() + " - " + program.getChannelName())
                    .setPositiveButton("Remove", new ScheduleRemoveListener((TvPlayerActivity) context, program, recyclerView, emptyView, holder))
                    .setNegativeButton("Cancel", null)
                    .show();
            return Unit.INSTANCE;
        }
        // Default path, taken for mode 0 and for any mode other than 1 or 3.
        LoginActivity loginActivity = this.activity;
        if (!(result instanceof MacResponse)) {
            // A String result is shown as the server's message; null or any other type gets the
            // generic text.
            String message = result instanceof String ? (String) result : "Could not reach the server.";
            loginActivity.runOnUiThread(() -> loginActivity.showError(message));
            return null;
        }
        SharedPreferences prefs = loginActivity.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
        // The credentials are saved before signing in. resellerId must not be null here, since
        // putInt unboxes it.
        prefs.edit().putInt("SAVED_RESELLER_CODE", resellerId).putString("SAVED_USER", username)
                .putString("SAVED_PASS", password).apply();
        // MacLoginRunnable finishes the sign-in on the main thread with the reply and prefs; its
        // last three arguments are null on this path.
        loginActivity.runOnUiThread(new MacLoginRunnable((MacResponse) result, loginActivity, prefs, null, null, null));
        return null;
    }
}
