/*
 * Routes the results MainActivity receives to one of fifteen branches, chosen by the kind fixed at
 * construction; onResult casts its argument to the type that branch expects and returns
 * Unit.INSTANCE on every path that does not throw. Branches open or download a retro game ROM, log
 * out, build a match-schedule dialog, gate adult channels and categories, refill the activity's
 * category and stream lists, and apply server config and subscription status. Much of the UI work
 * goes back to the activity as UiRunnable or ActionRunnable codes posted with runOnUiThread, so
 * each branch and the code it posts must stay in step.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mega.flix.NativeGameActivity;
import com.unitvpro.Category;
import com.unitvpro.ConfigResponse;
import com.unitvpro.FixtureData;
import com.unitvpro.FixtureItem;
import com.unitvpro.LeagueData;
import com.unitvpro.LiveStream;
import com.unitvpro.LoginActivity;
import com.unitvpro.MacResponse;
import com.unitvpro.MainActivity;
import com.unitvpro.R;
import com.unitvpro.RetroGame;
import com.unitvpro.SecurityUtils;
import com.unitvpro.StatusData;
import com.unitvpro.TeamInfo;
import com.unitvpro.TeamsData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Dispatchers;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

public final class MainActivityHandler implements ResultHandler {
    /**
     * Selects the branch of onResult: values 0 to 13 each have their own case, and any other value
     * takes the default, which only posts UiRunnable code 18.
     */
    public final int kind;
    /**
     * Branches 8, 9 and 13 use this only as a plain Activity for runOnUiThread.
     */
    public final MainActivity activity;

    public MainActivityHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object onResult(Object p) {
        // p must match the type the current kind casts it to, or a ClassCastException is thrown;
        // kinds 8, 9, 10, 12 and 13 check for null before using it.
        switch (this.kind) {
            case 0:
                {
                    MainActivity activity = this.activity;
                    RetroGame game = (RetroGame) p;
                    RetroGameAdapter retroAdapter = activity.retroGameAdapter;
                    // The index is -1 when there is no adapter or the game is not in its items; it
                    // is passed to RomDownloadTask unchanged.
                    int index = retroAdapter != null ? retroAdapter.items.indexOf(game) : -1;
                    // When a controller prompt is needed, only the prompt is shown; the game is
                    // neither opened nor downloaded in this call.
                    if (AppUtils.needsControllerPrompt(activity)) {
                        AppUtils.showControllerPrompt(activity, new CacheClearListener(activity, 0));
                    } else {
                        File romDir = new File(activity.getFilesDir(), "retro_roms");
                        // Creates the ROM folder, with any missing parents, on first use.
                        if (!romDir.exists()) {
                            romDir.mkdirs();
                        }
                        String romName = game.getRomName();
                        // Every character other than ASCII letters, digits, dot and hyphen becomes
                        // an underscore, so "Super Mario: World" with ext "smc" maps to
                        // "Super_Mario__World.smc"; two titles that differ only in such characters
                        // share one file.
                        Pattern pattern = Pattern.compile("[^a-zA-Z0-9.-]");
                        String safeName = pattern.matcher(romName).replaceAll("_");
                        String fileName = safeName + "." + game.getExt();
                        File romFile = new File(romDir, fileName);
                        // An existing file counts as already downloaded; its size or completeness
                        // is not checked here.
                        if (romFile.exists()) {
                            Intent intent = new Intent(activity, NativeGameActivity.class);
                            intent.putExtra("local_rom_file", romFile.getAbsolutePath());
                            intent.putExtra("local_rom_platform", game.getCategoria());
                            intent.putExtra("local_rom_title", game.getNome());
                            activity.startActivity(intent);
                        } else {
                            // ROM is not on disk yet: show a progress dialog and download it
                            String title = game.getNome();
                            LinearLayout layout = new LinearLayout(activity);
                            layout.setOrientation(LinearLayout.VERTICAL);
                            // Sizes are given in dp and scaled by display density; for example, 24
                            // dp at density 2.0 gives 48 px of padding.
                            int padding = (int) (24.0F * layout.getResources().getDisplayMetrics().density);
                            layout.setPadding(padding, padding, padding, padding);
                            layout.setGravity(Gravity.CENTER);
                            layout.setBackgroundColor(-14803426);
                            TextView titleView = new TextView(activity);
                            titleView.setText("Downloading " + title + "...");
                            titleView.setTextColor(Color.WHITE);
                            titleView.setTextSize(16.0F);
                            titleView.setPadding(0, 0, 0, (int) (12.0F * titleView.getResources().getDisplayMetrics().density));
                            titleView.setGravity(Gravity.CENTER);
                            ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                            // Width -1 is MATCH_PARENT, so the bar spans the dialog, and its
                            // height is 8 dp scaled by density.
                            bar.setLayoutParams(new LinearLayout.LayoutParams(-1,
                                    (int) (bar.getResources().getDisplayMetrics().density * 8.0F)));
                            bar.setIndeterminate(false);
                            // The bar is determinate with a max of 100, so progress values are
                            // percentages, matching the "0%" label below.
                            bar.setMax(100);
                            bar.setProgressTintList(ColorStateList.valueOf(-1096636));
                            bar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.DKGRAY));
                            TextView percentView = new TextView(activity);
                            percentView.setText("0%");
                            percentView.setTextColor(-1096636);
                            percentView.setTextSize(14.0F);
                            percentView.setTypeface(null, Typeface.BOLD);
                            percentView.setPadding(0, (int) (8.0F * percentView.getResources().getDisplayMetrics().density), 0, 0);
                            percentView.setGravity(Gravity.CENTER);
                            layout.addView(titleView);
                            layout.addView(bar);
                            layout.addView(percentView);
                            AlertBuilder builder = new AlertBuilder(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
                                    .setView(layout);
                            // The dialog is not cancelable, so Back does not close it while the
                            // download runs; the handle is passed to RomDownloadTask.
                            builder.params.cancelable = false;
                            AlertDialogHandle dialog = builder.create();
                            dialog.show();
                            // Window sizing is applied after show(); -2 is WRAP_CONTENT, so the
                            // window is 340 dp wide and as tall as its content.
                            Window window = dialog.getWindow();
                            if (window != null) {
                                window.setLayout((int) (340.0F
                                        * activity.getResources().getDisplayMetrics().density), -2);
                                window.setGravity(Gravity.CENTER);
                                window.setBackgroundDrawable(new ColorDrawable(-14803426));
                            }
                            // The download runs on the IO dispatcher inside the activity's
                            // lifecycle scope and receives the bar and percent views it updates,
                            // the dialog and the adapter index.
                            AppUtils.launch(UiUtils.lifecycleScope(activity), Dispatchers.getIO(),
                                    new RomDownloadTask(game, romFile, activity, bar, percentView, dialog, index, null), 2);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    MainActivity activity = this.activity;
                    // The steps run in this order: session logout, then the stored server, then
                    // local preferences, then navigation.
                    AppHolder.get().getSession().logout(activity);
                    DnsManager dnsConfig = AppHolder.get().dnsConfig;
                    // If dnsConfig is unset, this throws UninitializedPropertyAccessException and
                    // the rest of the logout, including navigation to login, does not run.
                    if (dnsConfig == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dnsManager");
                        throw null;
                    }
                    // Clears both the in-memory current server and its persisted CURRENT_DNS
                    // entry, so neither copy survives.
                    dnsConfig.currentDns = null;
                    dnsConfig.prefs.edit().remove("CURRENT_DNS").apply();
                    SharedPreferences favPrefs = activity.getSharedPreferences("FAVORITES_PREFS", Context.MODE_PRIVATE);
                    // Favorites, history and XTREAM_PREFS (which also holds billing values and
                    // SHOW_ADULT_CHANNELS) are wiped completely; apply writes them asynchronously.
                    favPrefs.edit().clear().apply();
                    activity.getSharedPreferences("APP_HISTORY_PREFS", Context.MODE_PRIVATE).edit().clear().apply();
                    activity.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).edit().clear().apply();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops the whole back stack, so Back cannot
                    // return to the main screen after logout.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    MainActivity activity = this.activity;
                    FixtureItem item = (FixtureItem) p;
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_schedule, null);
                    // Unlike the download dialog, this one is cancelable, so Back dismisses it.
                    AlertBuilder builder = new AlertBuilder(activity, R.style.AlertDialogTheme).setView(dialogView);
                    builder.params.cancelable = true;
                    AlertDialogHandle dialog = builder.create();
                    TextView tvTitle = dialogView.findViewById(R.id.tvDialogTitle);
                    TextView tvLeague = dialogView.findViewById(R.id.tvDialogLeague);
                    RecyclerView rvStreams = dialogView.findViewById(R.id.rvScheduleStreams);
                    TextView noStreams = dialogView.findViewById(R.id.tvNoStreams);
                    View btnClose = dialogView.findViewById(R.id.btnClose);
                    TextView btnLembrete = dialogView.findViewById(R.id.btnLembrete);
                    TeamsData teams = item.getTeams();
                    TeamInfo homeTeam;
                    String home;
                    // Any missing link in the teams, home team or name chain falls back to the
                    // fixed label; the away side and the league name below follow the same rule.
                    if (teams == null || (homeTeam = teams.getHome()) == null || (home = homeTeam.getName()) == null) {
                        home = "Time Casa";
                    }
                    TeamsData awayTeams = item.getTeams();
                    TeamInfo awayTeam;
                    String away;
                    if (awayTeams == null || (awayTeam = awayTeams.getAway()) == null || (away = awayTeam.getName()) == null) {
                        away = "Time Fora";
                    }
                    tvTitle.setText(home + " vs " + away);
                    LeagueData league = item.getLeague();
                    String leagueName;
                    if (league == null || (leagueName = league.getName()) == null) {
                        leagueName = "Futebol";
                    }
                    tvLeague.setText("Campeonato: ".concat(leagueName));
                    btnClose.setOnClickListener(new DialogDismissListener(dialog, 8));
                    FixtureData fixture = item.getFixture();
                    StatusData status;
                    String statusShort;
                    // A missing status becomes "", which matches neither set below, so such a
                    // fixture is treated as upcoming.
                    if (fixture == null || (status = fixture.getStatus()) == null || (statusShort = status.getShort()) == null) {
                        statusShort = "";
                    }
                    // FT, AET and PEN count as finished; 1H, 2H, HT, ET, P and BT count as live;
                    // any other code counts as upcoming.
                    boolean isFinished = statusShort.equals("FT") || statusShort.equals("AET") || statusShort.equals("PEN");
                    boolean isLive = statusShort.equals("1H") || statusShort.equals("2H") || statusShort.equals("HT")
                            || statusShort.equals("ET") || statusShort.equals("P") || statusShort.equals("BT");
                    String notificationText = home + " vs " + away + " (" + leagueName + ")";
                    FixtureData dateFixture = item.getFixture();
                    String date;
                    if (dateFixture == null || (date = dateFixture.getDate()) == null) {
                        date = "";
                    }
                    // Reminder time defaults to one hour from now unless the fixture date can be parsed
                    ScheduleTime horario = new ScheduleTime();
                    // The default reminder time is now plus 3600 s; for example, if now is 1000 s,
                    // the reminder time is 4600 s.
                    horario.epochSeconds = System.currentTimeMillis() / 1000L + 3600L;
                    if (date.length() != 0) {
                        try {
                            // Only strings containing "T" are parsed, using the default locale and
                            // time zone. DateFormat.parse(String) ignores any text after the
                            // seconds, such as a zone offset, and any parse failure keeps the
                            // default time.
                            if (StringsKt.contains(date, "T", false)) {
                                Date parsed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                                        .parse(date);
                                if (parsed != null) {
                                    horario.epochSeconds = parsed.getTime() / 1000L;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    activity.getApiRepository().getClass();
                    // These matching channels feed both the reminder click listener and the stream
                    // list below.
                    List matchingChannels = ScheduleMatcher.findStreams(item);
                    // The reminder button is shown only for upcoming fixtures and only if the
                    // layout has one; otherwise it keeps the visibility the layout gives it.
                    if (!isLive && !isFinished && btnLembrete != null) {
                        btnLembrete.setVisibility(View.VISIBLE);
                        MainActivity.showBadge(activity, notificationText, horario, btnLembrete);
                        btnLembrete.setOnClickListener(new FixtureClickListener(activity, notificationText, horario,
                                matchingChannels, item, btnLembrete));
                    }
                    // With no matching channels, the empty-state text replaces the list.
                    if (matchingChannels.isEmpty()) {
                        noStreams.setVisibility(View.VISIBLE);
                        rvStreams.setVisibility(View.GONE);
                    } else {
                        noStreams.setVisibility(View.GONE);
                        rvStreams.setVisibility(View.VISIBLE);
                        // Orientation 1 is vertical and the list is not reversed.
                        rvStreams.setLayoutManager(new LinearLayoutManager(activity, 1, false));
                        // Each row's action receives the live and finished flags, the reminder
                        // text and time, the reminder button and the dialog.
                        rvStreams.setAdapter(new RecyclerAdapter(matchingChannels, new ScheduleStreamAction(isLive, isFinished,
                                notificationText, horario, activity, btnLembrete, dialog), 9));
                    }
                    dialog.show();
                    // Visibility 0 is View.VISIBLE: focus goes to the reminder button when it is
                    // shown, and to Close otherwise, after the dialog is on screen.
                    if (btnLembrete != null && btnLembrete.getVisibility() == 0) {
                        btnLembrete.requestFocus();
                    } else {
                        btnClose.requestFocus();
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    MainActivity activity = this.activity;
                    LiveStream stream = (LiveStream) p;
                    Object found = null;
                    // Finds the first category in AppConfig.categories whose id equals the
                    // stream's id; areEqual also treats two null ids as equal.
                    Iterator iterator = AppConfig.categories.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (Intrinsics.areEqual(((Category) next).getCategoryId(), stream.getCategoryId())) {
                            found = next;
                            break;
                        }
                    }
                    Category category = (Category) found;
                    // An unknown category, or one with a null name, is checked under the name "".
                    String categoryName = "";
                    if (category != null) {
                        String name = category.getCategoryName();
                        if (name != null) {
                            categoryName = name;
                        }
                    }
                    boolean adult = CategoryFilters.isAdultCategory(categoryName);
                    ChannelLauncher channelLauncher = new ChannelLauncher(activity, stream, 1);
                    // Adult channels play at once only if the user has already interacted;
                    // otherwise playback is deferred through runWhenReady with ActionInvoker code
                    // 3. Every other channel plays immediately.
                    if (adult) {
                        if (activity.userInteracted) {
                            channelLauncher.play();
                        } else {
                            activity.runWhenReady(new ActionInvoker(activity, channelLauncher, 3));
                        }
                    } else {
                        channelLauncher.play();
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    MainActivity activity = this.activity;
                    // Reruns selectCategory("-1") only when "-1" is already the selected id; any
                    // other selection is left alone.
                    if (Intrinsics.areEqual(activity.selectedCategoryId, "-1")) {
                        activity.selectCategory("-1");
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    MainActivity activity = this.activity;
                    Category category = (Category) p;
                    String categoryName = category.getCategoryName();
                    // This uses the same gate as channels: adult categories wait for
                    // userInteracted and are otherwise deferred with ActionInvoker code 1. Both
                    // direct paths set the label, hide the panel and select the id, in that order.
                    if (CategoryFilters.isAdultCategory(categoryName)) {
                        if (activity.userInteracted) {
                            TextView textView = activity.tvSelectedCategory;
                            // An unset tvSelectedCategory throws before the panel or the selection
                            // changes.
                            if (textView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedCategory");
                                throw null;
                            }
                            textView.setText(category.getCategoryName());
                            activity.setCategoryPanelVisible(false);
                            activity.selectCategory(category.getCategoryId());
                        } else {
                            activity.runWhenReady(new ActionInvoker(activity, category, 1));
                        }
                    } else {
                        TextView textView = activity.tvSelectedCategory;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvSelectedCategory");
                            throw null;
                        }
                        textView.setText(category.getCategoryName());
                        activity.setCategoryPanelVisible(false);
                        activity.selectCategory(category.getCategoryId());
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    MainActivity activity = this.activity;
                    List list = (List) p;
                    ArrayList categories = activity.categories;
                    categories.clear();
                    // The list is rebuilt from scratch, starting with two fixed entries: id "-1"
                    // with an empty name, then id "0" named "All Channels".
                    categories.add(new Category("-1", ""));
                    categories.add(new Category("0", "All Channels"));
                    // SHOW_ADULT_CHANNELS defaults to false, so adult categories are dropped
                    // unless it was turned on. For example, 5 server categories with 2 adult ones
                    // give 2 + 3 = 5 entries. A filtered copy replaces the input list, which is
                    // left unmodified.
                    if (!activity.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getBoolean("SHOW_ADULT_CHANNELS", false)) {
                        ArrayList filteredList = new ArrayList<>();
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            String categoryName = ((Category) next).getCategoryName();
                            if (!CategoryFilters.isAdultCategory(categoryName)) {
                                filteredList.add(next);
                            }
                        }
                        list = filteredList;
                    }
                    categories.addAll(list);
                    // The list is changed on the calling thread, then UiRunnable code 11 is posted
                    // to the UI thread.
                    activity.runOnUiThread(new UiRunnable(activity, 11));
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    MainActivity activity = this.activity;
                    List list = (List) p;
                    ArrayList streams = activity.streams;
                    // Replaces the whole contents of the same streams ArrayList with the result,
                    // then posts UiRunnable code 12.
                    streams.clear();
                    streams.addAll(list);
                    activity.runOnUiThread(new UiRunnable(activity, 12));
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    Activity activity = this.activity;
                    BlockedInfo info = (BlockedInfo) p;
                    // Acts only when info is non-null and its key equals the value
                    // SecurityUtils.INSTANCE.hash returns for the literal shown; otherwise the
                    // result is dropped. A match passes info on through ActionRunnable code 9.
                    if (Intrinsics.areEqual(info != null ? info.key : null, SecurityUtils.INSTANCE.hash(""))) {
                        activity.runOnUiThread(new ActionRunnable(activity, 9, info));
                    }
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    Activity activity = this.activity;
                    ConfigResponse response = (ConfigResponse) p;
                    // A null config is ignored; otherwise it is forwarded to the UI thread through
                    // ActionRunnable code 10.
                    if (response != null) {
                        activity.runOnUiThread(new ActionRunnable(response, 10, activity));
                    }
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    MainActivity activity = this.activity;
                    ConfigResponse response = (ConfigResponse) p;
                    if (response != null) {
                        String appName = response.getApp_name();
                        // Name, logo and background are each kept only when non-empty; a null or
                        // "" value stores null and overwrites any earlier one. UiRunnable code 6
                        // then applies them.
                        AppConfig.appName = appName != null && appName.length() != 0 ? response.getApp_name() : null;
                        String appLogo = response.getApp_logo();
                        AppConfig.appLogo = appLogo != null && appLogo.length() != 0 ? response.getApp_logo() : null;
                        String appBackground = response.getApp_background();
                        AppConfig.appBackground = appBackground != null && appBackground.length() != 0
                                ? response.getApp_background()
                                : null;
                        activity.runOnUiThread(new UiRunnable(activity, 6));
                    }
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    MainActivity activity = this.activity;
                    // Ignores p and only posts UiRunnable code 10.
                    activity.runOnUiThread(new UiRunnable(activity, 10));
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    MainActivity activity = this.activity;
                    MacResponse response = (MacResponse) p;
                    if (response != null) {
                        SharedPreferences prefsSub = activity.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
                        SharedPreferences.Editor subEditor = prefsSub.edit();
                        String renewUrl = response.getRenew_url();
                        // Each billing field is trimmed, and a null field becomes "".
                        String trimmedRenewUrl = renewUrl != null ? StringsKt.trim(renewUrl).toString() : "";
                        String pixKey = response.getPix_key();
                        String trimmedPixKey = pixKey != null ? StringsKt.trim(pixKey).toString() : "";
                        // The four billing values are written only if the renew URL or the key is
                        // non-empty after trimming. For example, a renew URL of "  " with a null
                        // key writes nothing and keeps the earlier stored values; apply() below
                        // then commits an empty edit.
                        if (trimmedRenewUrl.length() > 0 || trimmedPixKey.length() > 0) {
                            subEditor.putString("RENEW_URL", trimmedRenewUrl);
                            subEditor.putString("PIX_KEY", trimmedPixKey);
                            String pixType = response.getPix_type();
                            subEditor.putString("PIX_TYPE", pixType != null ? StringsKt.trim(pixType).toString() : "");
                            String billingValue = response.getBilling_value();
                            subEditor.putString("BILLING_VALUE",
                                    billingValue != null ? StringsKt.trim(billingValue).toString() : "");
                        }
                        subEditor.apply();
                        // An active subscription re-authenticates, and an inactive one shows the
                        // subscription dialog.
                        if (response.getActive()) {
                            // Fall back to the stored login for any field the server left blank
                            String dns = response.getDns();
                            // isBlank rejects whitespace-only values, so a " " from the server
                            // falls back to the activity's stored server, username or password.
                            String dnsToUse = dns != null && !StringsKt.isBlank(dns) ? response.getDns() : activity.serverUrl;
                            String usr = response.getUsername();
                            String usrToUse = usr != null && !StringsKt.isBlank(usr)
                                    ? response.getUsername()
                                    : activity.username;
                            String pass = response.getPassword();
                            String passToUse = pass != null && !StringsKt.isBlank(pass)
                                    ? response.getPassword()
                                    : activity.password;
                            // All three values must be non-empty; if any is missing, UiRunnable
                            // code 1 is posted instead of authenticating.
                            if (dnsToUse != null && dnsToUse.length() != 0 && usrToUse != null && usrToUse.length() != 0
                                    && passToUse != null && passToUse.length() != 0) {
                                // USER_EXP_DATE is read with "" when absent and handed, with the
                                // prefs and the response, to ChannelSelectCallback code 1.
                                String expDate = prefsSub.getString("USER_EXP_DATE", "");
                                String savedExpDate = expDate == null ? "" : expDate;
                                activity.getApiRepository().authenticate(dnsToUse, usrToUse, passToUse,
                                        new ChannelSelectCallback(savedExpDate, activity, prefsSub, response, 1));
                            } else {
                                activity.runOnUiThread(new UiRunnable(activity, 1));
                            }
                        } else {
                            String message = response.getMessage();
                            // The fixed message is used when the server sends none. Only the renew
                            // URL is null-checked; the key, type and value are passed as received,
                            // untrimmed and possibly null.
                            String safeMsg = message == null ? "Your subscription has expired." : message;
                            String dialogRenewUrl = response.getRenew_url();
                            activity.showSubscriptionDialog(dialogRenewUrl == null ? "" : dialogRenewUrl, safeMsg,
                                    response.getPix_key(), response.getPix_type(), response.getBilling_value());
                        }
                    } else {
                        // A null response only shows a toast; stored values are not touched.
                        Toast.makeText(activity, "Subscription status could not be retrieved.", Toast.LENGTH_LONG).show();
                    }
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    Activity activity = this.activity;
                    Collection streams = (List) p;
                    // Null or empty stream lists are dropped; otherwise ActionRunnable code 8
                    // receives the list on the UI thread.
                    if (streams != null && !streams.isEmpty()) {
                        activity.runOnUiThread(new ActionRunnable(activity, 8, streams));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    MainActivity activity = this.activity;
                    // Any kind that is negative or above 13 ends up here.
                    activity.runOnUiThread(new UiRunnable(activity, 18));
                    return Unit.INSTANCE;
                }
        }
    }
}
