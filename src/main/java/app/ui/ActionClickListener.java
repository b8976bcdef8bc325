/*
 * Dispatches button clicks for many unrelated dialogs and screens through one listener whose int
 * mode picks the branch in onClick. Each constructor stores up to four objects in the generic
 * fields target, dialog, view and text. Each branch casts those fields back to the types it
 * expects, so the slot a value lands in must match what its mode reads. Branches cover access-code
 * login, DNS VPN choice, renewal notices, option popups, ROM deletion, password checks, problem
 * reports and player track selection, and most close their dialog around the work they start.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.unitvpro.DnsVpnService;
import com.unitvpro.LoginActivity;
import com.unitvpro.MainActivity;
import com.unitvpro.MovieDetailsActivity;
import com.unitvpro.RetroGame;
import com.unitvpro.SeriesDetailsActivity;
import com.unitvpro.SettingsActivity;
import com.unitvpro.TvPlayerActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch; the four Object fields below have no fixed meaning and are read
     * per mode.
     */
    public final int mode;
    public final Object target;
    public final Object dialog;
    public final Object view;
    public final Object text;

    /**
     * Always builds a mode 3 listener, with the activity in target, the option in text, the popup
     * in dialog and the tapped TextView in view.
     */
    public ActionClickListener(MainActivity activity, String option, SelectionPopup popup, TextView textView) {
        this.mode = 3;
        this.target = activity;
        this.text = option;
        this.dialog = popup;
        this.view = textView;
    }

    /**
     * Puts the RadioGroup in target, the dialog layout in view and the activity in text, the
     * layout that modes 6 and 8 read.
     */
    public ActionClickListener(RadioGroup group, View view, BaseActivity activity, AppDialog appDialog, int mode) {
        this.mode = mode;
        this.target = group;
        this.view = view;
        this.text = activity;
        this.dialog = appDialog;
    }

    /**
     * Puts the field list in target, the activity in view and the success callback in text, the
     * layout read by modes 5, 9 and the default branch.
     */
    public ActionClickListener(List list, BaseActivity activity, AppDialog appDialog, VpnCallback callback, int mode) {
        this.mode = mode;
        this.target = list;
        this.view = activity;
        this.dialog = appDialog;
        this.text = callback;
    }

    /**
     * Puts first in target, second in view and the activity in text; modes 1 and 4 read this
     * layout.
     */
    public ActionClickListener(AppDialog appDialog, Object first, Object second, MainActivity activity, int mode) {
        this.mode = mode;
        this.dialog = appDialog;
        this.target = first;
        this.view = second;
        this.text = activity;
    }

    /**
     * The order is crossed: first goes to text and second to target, which is where modes 2 and 10
     * read the renew URL and pixKey.
     */
    public ActionClickListener(AppDialog appDialog, String first, String second, BaseActivity activity, int mode) {
        this.mode = mode;
        this.dialog = appDialog;
        this.text = first;
        this.target = second;
        this.view = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                EditText input = (EditText) this.target;
                AppDialog appDialog = (AppDialog) this.dialog;
                LoginActivity activity = (LoginActivity) this.view;
                String deviceId = (String) this.text;
                // Surrounding whitespace is dropped, so input made only of spaces fails the empty
                // check and shows the invalid toast.
                String code = StringsKt.trim(input.getText().toString()).toString();
                if (code.length() > 0) {
                    appDialog.dismiss();
                    // The flag, spinner and status text are set before the request is sent; the
                    // reply goes to a LoginResultHandler built with mode 2 and the entered code.
                    activity.isValidating = true;
                    activity.progress.setVisibility(View.VISIBLE);
                    activity.tvLoadingInfo.setText("Validating code...");
                    activity.getApiClient().authenticate(1, deviceId, code, new LoginResultHandler(activity, code, 2));
                } else {
                    Toast.makeText(activity, "Invalid code", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                AppDialog appDialog = (AppDialog) this.dialog;
                OptionItem option = (OptionItem) this.target;
                MainActivity mainActivity = (MainActivity) this.view;
                MainActivity context = (MainActivity) this.text;
                appDialog.dismiss();
                String dns = (String) option.value;
                // The value disabled turns the tunnel off: a STOP action goes to DnsVpnService,
                // the choice is saved under SELECTED_DNS, and a mode 3 UiRunnable runs 300 ms
                // later.
                if (dns.equals("disabled")) {
                    Intent intent = new Intent(mainActivity, DnsVpnService.class);
                    intent.setAction("com.unitvpro.vpn.STOP");
                    mainActivity.startService(intent);
                    mainActivity.getSharedPreferences("VPN_PREFS", Context.MODE_PRIVATE).edit().putString("SELECTED_DNS", "disabled")
                            .apply();
                    mainActivity.handler.postDelayed(new UiRunnable(mainActivity, 3), 300L);
                    Toast.makeText(context, "VPN Desativada", Toast.LENGTH_SHORT).show();
                } else {
                    mainActivity.pendingDns = dns;
                    // VpnService.prepare returns an Intent while VPN permission has not been
                    // granted and null once it has; only the null case starts the tunnel directly
                    // here.
                    Intent intent = VpnService.prepare(context);
                    if (intent != null) {
                        // pendingDns was set just above, so it holds the choice on both this path
                        // and the direct start below.
                        mainActivity.startActivityForResult(intent, 1001);
                    } else {
                        mainActivity.startDnsVpn(dns);
                        Toast.makeText(context, "Conectando ao DNS...", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            case 2: {
                AppDialog appDialog = (AppDialog) this.dialog;
                String renewUrl = (String) this.text;
                String pixKey = (String) this.target;
                MainActivity mainActivity = (MainActivity) this.view;
                appDialog.dismiss();
                // The notice toast shows only with an empty renew URL and a non-empty pixKey; any
                // non-empty renew URL, or a null or empty pixKey, runs checkAccount instead.
                if (renewUrl.length() == 0 && pixKey != null && pixKey.length() != 0) {
                    Toast.makeText(mainActivity, "Payment notice sent! Wait for approval from your reseller.", Toast.LENGTH_LONG).show();
                } else {
                    mainActivity.checkAccount();
                }
                return;
            }
            case 3: {
                MainActivity mainActivity = (MainActivity) this.target;
                String option = (String) this.text;
                SelectionPopup popup = (SelectionPopup) this.dialog;
                TextView textView = (TextView) this.view;
                mainActivity.selectedOption = option;
                mainActivity.applySelection();
                popup.select(textView);
                return;
            }
            case 4: {
                AppDialog appDialog = (AppDialog) this.dialog;
                Context context = (Context) this.target;
                RetroGame game = (RetroGame) this.view;
                MainActivity mainActivity = (MainActivity) this.text;
                appDialog.dismiss();
                File romDir = new File(context.getFilesDir(), "retro_roms");
                String romName = game.getRomName();
                // Every character other than ASCII letters, digits, dot and hyphen becomes an
                // underscore, so a ROM named Super Game: 2 with extension zip is looked for as
                // Super_Game__2.zip under files/retro_roms.
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9.-]");
                String safeName = pattern.matcher(romName).replaceAll("_");
                String fileName = safeName + "." + game.getExt();
                File romFile = new File(romDir, fileName);
                if (romFile.exists()) {
                    if (romFile.delete()) {
                        Toast.makeText(context, game.getNome() + " deleted successfully!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Error deleting file.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "The game has not been downloaded.", Toast.LENGTH_SHORT).show();
                }
                // The adapter is refreshed after all three outcomes, but only when the field is
                // set.
                GameListAdapter adapter = mainActivity.retroGameAdapter;
                if (adapter != null) {
                    adapter.refresh();
                }
                return;
            }
            case 5: {
                List fields = (List) this.target;
                Context context = (MainActivity) this.view;
                AppDialog appDialog = (AppDialog) this.dialog;
                VpnCallback callback = (VpnCallback) this.text;
                // Each field is mapped by FieldTransform(1), joined with no separator, prefix or
                // suffix and cut after 30 items with ..., then compared with ADULT_PASS, which
                // falls back to a fixed default when none is stored. If the transform yields each
                // field's text, fields holding 1, 2, 3 and 4 join to 1234.
                if (CollectionsKt.joinToString(fields, "", "", "", 30, "...", new FieldTransform(1))
                        .equals(context.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE).getString("ADULT_PASS", "0000"))) {
                    appDialog.dismiss();
                    callback.invoke();
                } else {
                    // On a mismatch every field is cleared and focus goes back to the first, which
                    // requires a non-empty list.
                    Toast.makeText(context, "Incorrect password", Toast.LENGTH_SHORT).show();
                    Iterator iterator = fields.iterator();
                    while (iterator.hasNext()) {
                        ((EditText) iterator.next()).getText().clear();
                    }
                    ((EditText) fields.get(0)).requestFocus();
                }
                return;
            }
            case 6: {
                RadioGroup group = (RadioGroup) this.target;
                View layout = (View) this.view;
                MovieDetailsActivity activity = (MovieDetailsActivity) this.text;
                AppDialog appDialog = (AppDialog) this.dialog;
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing is checked, so a report is sent
                // only after a choice; the label of the checked button, found in the dialog
                // layout, becomes the problem text.
                if (checkedRadioButtonId != -1) {
                    String problem = ((RadioButton) layout.findViewById(checkedRadioButtonId)).getText().toString();
                    int movieId = activity.movieId;
                    String title = activity.tvTitle.getText().toString();
                    String mac = DeviceInfo.getMacAddress(activity);
                    // The report carries the device MAC and the category filmes, and the dialog
                    // closes as soon as the request is issued, without waiting for ApiCallback
                    // mode 4.
                    activity.api.getValue().reportProblem(mac, movieId, title, problem, "filmes", new ApiCallback(activity, 4));
                    appDialog.dismiss();
                } else {
                    Toast.makeText(activity, "Please select a problem", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 7: {
                TrackDialogController controller = (TrackDialogController) this.target;
                MediaPlayerApi playerApi = (MediaPlayerApi) this.dialog;
                MediaTrackGroup group = (MediaTrackGroup) this.view;
                TrackChoice choice = (TrackChoice) this.text;
                LogTag player = (LogTag) playerApi;
                // Replaces any override of this track type with the chosen track
                if (player.isCommandAvailable(29)) {
                    TrackParameters parameters = player.getTrackParameters();
                    TrackParametersBuilder builder = new TrackParametersBuilder(parameters);
                    TrackOverride override = new TrackOverride(group, ImmutableListFactory.of(choice.trackIndex));
                    MediaTrackGroup overrideGroup = override.group;
                    // Overrides are cleared by the group's type before the new one is put, and the
                    // choice's track type is then enabled.
                    builder.clearOverridesOfType(overrideGroup.type);
                    builder.overrides.put(overrideGroup, override);
                    builder.enableTrackType(choice.trackGroup.mediaGroup.type);
                    player.setTrackParameters(new TrackParameters(builder));
                    String label = choice.label;
                    // Only controller kind 0 records the chosen label, in slot 1 of the host
                    // state's labels array.
                    switch (controller.kind) {
                        case 0:
                            ((String[]) controller.host.state.labels)[1] = label;
                            break;
                        default:
                            break;
                    }
                    // The dialog closes only when the player reports the command available;
                    // otherwise the click changes nothing.
                    controller.dialogHolder.dialog.dismiss();
                }
                return;
            }
            case 8: {
                RadioGroup group = (RadioGroup) this.target;
                View layout = (View) this.view;
                SeriesDetailsActivity activity = (SeriesDetailsActivity) this.text;
                AppDialog appDialog = (AppDialog) this.dialog;
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                if (checkedRadioButtonId != -1) {
                    String problem = ((RadioButton) layout.findViewById(checkedRadioButtonId)).getText().toString();
                    int seriesId = activity.seriesId;
                    String title = activity.tvTitle.getText().toString();
                    String mac = DeviceInfo.getMacAddress(activity);
                    // Same flow as mode 6, but with seriesId, the category series and
                    // SeriesCallback mode 2.
                    activity.api.getValue().reportProblem(mac, seriesId, title, problem, "series", new SeriesCallback(activity, 2));
                    appDialog.dismiss();
                } else {
                    Toast.makeText(activity, "Please select a problem", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 9: {
                List fields = (List) this.target;
                Context context = (SettingsActivity) this.view;
                AppDialog appDialog = (AppDialog) this.dialog;
                SettingsUnlockCallback callback = (SettingsUnlockCallback) this.text;
                // Same check as mode 5, using FieldTransform(13) and running a
                // SettingsUnlockCallback after the dialog closes.
                if (CollectionsKt.joinToString(fields, "", "", "", 30, "...", new FieldTransform(13))
                        .equals(context.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE).getString("ADULT_PASS", "0000"))) {
                    appDialog.dismiss();
                    callback.invoke();
                } else {
                    Toast.makeText(context, "Incorrect password", Toast.LENGTH_SHORT).show();
                    Iterator iterator = fields.iterator();
                    while (iterator.hasNext()) {
                        ((EditText) iterator.next()).getText().clear();
                    }
                    ((EditText) fields.get(0)).requestFocus();
                }
                return;
            }
            case 10: {
                AppDialog appDialog = (AppDialog) this.dialog;
                String renewUrl = (String) this.text;
                String pixKey = (String) this.target;
                SettingsActivity activity = (SettingsActivity) this.view;
                appDialog.dismiss();
                // Same choice as mode 2; without the notice, the account is re-authenticated with
                // only the device MAC, and ApiCallback mode 6 takes the answer.
                if (renewUrl.length() == 0 && pixKey != null && pixKey.length() != 0) {
                    Toast.makeText(activity, "Payment notice sent! Wait for approval from your reseller.", Toast.LENGTH_LONG).show();
                } else {
                    String mac = DeviceInfo.getMacAddress(activity);
                    activity.api.getValue().authenticate(null, mac, null, new ApiCallback(activity, 6));
                }
                return;
            }
            // Any mode not listed above runs the password check for the player screen, using
            // FieldTransform(16).
            default: {
                List fields = (List) this.target;
                Context context = (TvPlayerActivity) this.view;
                AppDialog appDialog = (AppDialog) this.dialog;
                VpnCallback callback = (VpnCallback) this.text;
                if (CollectionsKt.joinToString(fields, "", "", "", 30, "...", new FieldTransform(16))
                        .equals(context.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE).getString("ADULT_PASS", "0000"))) {
                    appDialog.dismiss();
                    callback.invoke();
                } else {
                    Toast.makeText(context, "Incorrect password", Toast.LENGTH_SHORT).show();
                    Iterator iterator = fields.iterator();
                    while (iterator.hasNext()) {
                        ((EditText) iterator.next()).getText().clear();
                    }
                    ((EditText) fields.get(0)).requestFocus();
                }
                return;
            }
        }
    }

    /**
     * Stores its arguments in target, dialog, view and text in that order, the layout that modes 0
     * and 7 read.
     */
    public ActionClickListener(Object obj, Object obj2, Object obj3, Object obj4, int mode) {
        this.mode = mode;
        this.target = obj;
        this.dialog = obj2;
        this.view = obj3;
        this.text = obj4;
    }
}
