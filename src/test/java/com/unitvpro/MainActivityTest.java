/*
 * Robolectric tests of the home screen and the screens it opens, run against the local TestServer.
 * start() saves an account and device id the way sign-in does and builds MainActivity. click() and
 * nextStarted() act on the activity it stores. The tests cover tab loading, the shortcuts and the
 * intents they start, channel and category lists with the adult PIN, favourites, renewal, report
 * and blocked-device handling, football reminders, activation-code sign-in and logout, the payment
 * dialog, and the splash signature dialog. Static fields that outlive a single test are reset
 * before each one.
 */
package com.unitvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;

import app.ui.AppConfig;
import app.ui.ScheduleStore;
import testsupport.Await;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The activity built by the latest start(). A test that calls start() twice works on the
     * second activity after that.
     */
    private MainActivity act;

    @After
    public void settle() {
        // Runs after every test, before the next test's reset.
        Await.settle();
    }

    @Before
    public void reset() {
        // A fixed UTC zone keeps any time shown from a timestamp the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The stream, global message and status code are static, so without this a value from one
        // test would leak into the next.
        MainActivity.currentStream = null;
        AppConfig.globalMessage = null;
        UnitVApp.statusCode = 0;
    }

    /** Saves an account as sign-in does (device id included) and starts the home as the host does. */
    private MainActivity start(String user, String pass, String device) {
        Context ctx = RuntimeEnvironment.getApplication();
        // apply() updates the in-memory preferences at once, so the activity built next already
        // sees the device id and account.
        ctx.getSharedPreferences("DEVICE_PREFS", 0).edit().putString("DEVICE_ID", device).apply();
        ctx.getSharedPreferences("XTREAM_PREFS", 0).edit().putString("DNS", TestServer.url())
                .putString("USER", user).putString("PASS", pass).apply();
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        return act;
    }

    private MainActivity startDemo() {
        start("demo", "demo123", "AA:BB:CC:DD:EE:01");
        // Channels arriving from the server mark the home as loaded.
        Await.until(() -> count(act.rvChannels) > 0);
        return act;
    }

    private static int count(RecyclerView rv) {
        // No adapter yet counts as zero, so Await.until can poll before the list is attached.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        // Without a measure and layout no view holders are bound and
        // findViewHolderForAdapterPosition returns null. The 1280×4000 exact size lays out enough
        // rows for these tests. A row beyond that height would still be null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1280, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        // Runs the main-thread work the click posted, so its effects are visible right after.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Each call takes the next recorded intent off the queue. It returns null when none is
        // left.
        return shadowOf(act).getNextStartedActivity();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabsLoadTheirRowsFromTheServer() {
        startDemo();
        // More than two categories shows that the server list was added to the list.
        assertTrue(count(act.rvCategories) > 2);
        click(R.id.btn_football);
        Await.until(() -> count(act.findViewById(R.id.rv_football)) == 3);
        assertEquals(View.VISIBLE, act.footballGrid.getVisibility());
        click(R.id.btn_channels);
        Await.until(() -> count(act.findViewById(R.id.rv_highlights)) > 0);
        click(R.id.btn_explore);
        Await.until(() -> count(act.findViewById(R.id.rv_explore)) > 0);
        // restricted titles stay out of explore, as out of search
        for (Object title : act.explore) {
            assertFalse(String.valueOf(((java.util.Map) title).get("name")).contains("XXX"));
        }
        // a title opens its details by its numeric id
        RecyclerView explore = act.findViewById(R.id.rv_explore);
        List shown = ((app.ui.HomeRowAdapter) explore.getAdapter()).items;
        // Each row holds a title, the extra it must carry and the expected id. If the title is not
        // found, no new intent is queued for it.
        for (String[] title : new String[][]{{"The Long Chase", "STREAM_ID", "1001"}, {"Harbor Lights", "SERIES_ID", "5001"}}) {
            for (int i = 0; i < shown.size(); i++) {
                if (title[0].equals(((java.util.Map) shown.get(i)).get("name"))) {
                    row(explore, i).performClick();
                }
            }
            assertEquals(Integer.parseInt(title[2]), nextStarted().getIntExtra(title[1], 0));
        }
        click(R.id.btn_retro_games);
        Await.until(() -> !act.retroGames.isEmpty());
        // The adapter shows exactly the loaded games.
        assertEquals(act.retroGames.size(), act.retroGameAdapter.getItemCount());
        Await.until(() -> act.btnRetroOnlineRooms.getVisibility() == View.VISIBLE);
        // a slow tab load shows the overlay with its message; a quick one never does
        act.showLoading("Loading movies...");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.VISIBLE, act.tabLoadingOverlay.getVisibility());
        assertEquals("Loading movies...", act.tvTabLoadingMessage.getText().toString());
        act.hideLoading();
        act.showLoading("Loading series...");
        act.hideLoading();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.GONE, act.tabLoadingOverlay.getVisibility());
        // the games list cannot be fetched: the error shows and the grid empties
        String panel = com.PanelUrl._panelUrl;
        // Points the panel at a local port with no server, so the games fetch fails. finally puts
        // the real URL back even when an assertion fails.
        com.PanelUrl._panelUrl = "http://127.0.0.1:1/";
        try {
            click(R.id.btn_retro_games);
            // The failure shows "Connection failed: " and the grid is emptied.
            Await.until(() -> act.tvRetroEmpty.getText().toString().startsWith("Connection failed: "));
            assertEquals(0, act.retroGameAdapter.getItemCount());
        } finally {
            com.PanelUrl._panelUrl = panel;
        }
        click(R.id.btn_movies);
        assertEquals(MovieCategoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.btn_anime);
        // The anime button opens a category screen with IS_ANIME true.
        assertTrue(nextStarted().getBooleanExtra("IS_ANIME", false));
        // force update: the overlay shows while the library reloads, then goes away
        click(R.id.btn_force_update);
        // Unlike a tab load, force update shows the overlay at once with its own message.
        assertEquals(View.VISIBLE, act.tabLoadingOverlay.getVisibility());
        assertEquals("Updating library...", act.tvTabLoadingMessage.getText().toString());
        // The overlay goes away and the button is enabled again only after the reload. Both
        // library flags are set and the movie row has items.
        Await.until(() -> act.tabLoadingOverlay.getVisibility() == View.GONE && act.findViewById(R.id.btn_force_update).isEnabled());
        assertTrue(act.moviesLoaded && act.seriesLoaded && count(act.findViewById(R.id.rv_movies)) > 0);
    }

    @Test
    public void menuActionsOpenWhatTheyName() {
        startDemo();
        // The news dialog below is compared with the global message, so it must be loaded first.
        Await.until(() -> AppConfig.globalMessage != null);
        // Each entry lists a button, the screen it must open and its CATEGORY_NAME extra. Null
        // means the extra is absent.
        Object[][] screens = {{R.id.btn_search, SearchActivity.class, null}, {R.id.btn_quick, SearchActivity.class, null},
                {R.id.btn_history, HistoryActivity.class, null}, {R.id.btn_settings, SettingsActivity.class, null},
                {R.id.btn_new_releases, MovieCategoryActivity.class, "New Releases"}, {R.id.btn_short_2026, MovieCategoryActivity.class, "2026"},
                {R.id.btn_short_recent, MovieCategoryActivity.class, "Recem adicionados"}, {R.id.btn_short_movies, MovieCategoryActivity.class, "Categorias"},
                {R.id.btn_short_series, SeriesCategoryActivity.class, "Categorias"}, {R.id.btn_short_novelas, SeriesCategoryActivity.class, "Novelas"},
                {R.id.btn_short_netflix, SeriesCategoryActivity.class, "Netflix"}, {R.id.btn_short_doramas, SeriesCategoryActivity.class, "Doramas"},
                {R.id.btn_short_anime_dub, SeriesCategoryActivity.class, "Animes Dublados"}, {R.id.btn_short_anime_sub, SeriesCategoryActivity.class, "Animes Legendados"},
                {R.id.btn_short_kids, KidsCategoryActivity.class, null}};
        for (Object[] screen : screens) {
            click((Integer) screen[0]);
            Intent next = nextStarted();
            assertEquals(((Class<?>) screen[1]).getName(), next.getComponent().getClassName());
            assertEquals(screen[2], next.getStringExtra("CATEGORY_NAME"));
        }
        // The badge shows once a global message exists.
        Await.until(() -> act.notificationBadge.getVisibility() == View.VISIBLE);
        click(R.id.btn_news);
        assertEquals(AppConfig.globalMessage, ((TextView) latestDialog().findViewById(R.id.tv_news_content)).getText().toString());
        click(R.id.btn_whatsapp);
        assertEquals("WhatsApp: 5511999990000", ((TextView) latestDialog().findViewById(R.id.textView_number)).getText().toString());
        click(R.id.btn_app_qr);
        // The app link dialog points at the APK file.
        assertTrue(((TextView) latestDialog().findViewById(R.id.tv_dialog_link)).getText().toString().endsWith("files/app.apk"));
        click(R.id.btn_plan);
        assertEquals("demo", ((TextView) latestDialog().findViewById(R.id.tv_plan_username)).getText().toString());
        click(R.id.btn_vpn);
        java.util.ArrayList<View> google = new java.util.ArrayList<>();
        latestDialog().getWindow().getDecorView().findViewsWithText(google, "Google DNS (8.8.8.8)", View.FIND_VIEWS_WITH_TEXT);
        ((View) google.get(0).getParent()).performClick();
        assertEquals("8.8.8.8", act.pendingDns);
        // Returns OK for the intent the row started. The activity then starts a service with the
        // pending DNS as its extra.
        shadowOf(act).receiveResult(nextStarted(), android.app.Activity.RESULT_OK, null);
        assertEquals("8.8.8.8", shadowOf(act).getNextStartedService().getStringExtra("DNS"));
        click(R.id.btn_games_settings);
        assertTrue(latestDialog().isShowing());
        // With the permission granted up front, online rooms opens directly instead of through the
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        click(R.id.btnRetroOnlineRooms);
        assertEquals(OnlineRoomsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The start loads the categories, so a shortcut that looks its category up by name finds it without "Update". */
    @Test
    public void nameMatchedShortcutOpensItsCategoryWithoutUpdate() {
        // The static list is emptied, so a filled list proves that the start loaded it.
        app.ui.AppState.seriesCategories = new java.util.ArrayList();
        startDemo();
        Await.until(() -> !app.ui.AppState.seriesCategories.isEmpty());
        click(R.id.btn_short_anime_dub);
        // The shortcut found its category by name and passed its id.
        assertEquals("22", nextStarted().getStringExtra("CATEGORY_ID"));
    }

    /** With the controller permission missing, "Online rooms" opens through the prompt once it is granted. */
    @Test
    public void onlineRoomsOpenOnceThePromptIsGranted() {
        startDemo();
        click(R.id.btnRetroOnlineRooms);
        // The permission is missing, so PermissionHelper shows its prompts. activeDialog is read
        // again before the second press because each press leads to the next dialog.
        testsupport.Lists.press((android.app.AlertDialog) app.ui.PermissionHelper.activeDialog, Dialog.BUTTON_POSITIVE);
        testsupport.Lists.press((android.app.AlertDialog) app.ui.PermissionHelper.activeDialog, Dialog.BUTTON_POSITIVE);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        // Robolectric does not answer permission requests, so the test grants them and calls the
        // result method itself. A result of 0 is PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals(OnlineRoomsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Channels that come before the categories are listed once both are there, without the adult one. */
    @Test
    public void channelsBeforeCategoriesLeaveTheAdultChannelOut() {
        startDemo();
        // Copies the loaded channels and the categories after the first two, then clears the
        // categories, so channels arrive while none are known.
        List channels = new java.util.ArrayList(act.streams);
        List categories = new java.util.ArrayList(act.categories.subList(2, act.categories.size()));
        act.categories.clear();
        // Feeds channels first, then categories, through the same handler class the activity uses.
        new app.ui.MainActivityHandler(act, 7).onResult(channels);
        new app.ui.MainActivityHandler(act, 6).onResult(categories);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<LiveStream> shown = ((app.ui.ChannelListAdapter) act.rvChannels.getAdapter()).streams;
        // Exactly one channel is left out: the one in category "9", the adult one in this data.
        assertEquals(channels.size() - 1, shown.size());
        for (LiveStream s : shown) {
            assertFalse("9".equals(s.getCategoryId()));
        }
    }

    @Test
    public void liveRowsOpenTheTvPlayerAndAdultCategoriesAskForThePin() {
        // Set before start, so the adult category and channel are part of the lists.
        RuntimeEnvironment.getApplication().getSharedPreferences("XTREAM_PREFS", 0).edit().putBoolean("SHOW_ADULT_CHANNELS", true).apply();
        startDemo();
        View first = row(act.rvChannels, 0);
        // Waits until the row's guide text has loaded.
        Await.until(() -> ((TextView) row(act.rvChannels, 0).findViewById(R.id.tv_channel_now)).getText().toString().startsWith("Now: "));
        first.performClick();
        Intent player = nextStarted();
        assertEquals(TvPlayerActivity.class.getName(), player.getComponent().getClassName());
        int streamId = player.getIntExtra("STREAM_ID", -1);
        // Opening a channel also records it as the current stream.
        assertEquals(streamId, MainActivity.currentStream.getStreamId());
        click(R.id.btn_last_channel);
        // "Last channel" reopens the same stream.
        assertEquals(streamId, nextStarted().getIntExtra("STREAM_ID", -1));

        // an adult channel in the full list asks for the PIN too
        int adultChannel = -1;
        for (int i = 0; i < count(act.rvChannels); i++) {
            // Keeps the last index in category "9". If none exists, -1 makes the row lookup fail.
            if ("9".equals(((app.ui.ChannelListAdapter) act.rvChannels.getAdapter()).streams.get(i).getCategoryId())) adultChannel = i;
        }
        row(act.rvChannels, adultChannel).performClick();
        assertNotNull(latestDialog().findViewById(R.id.btn_pin_ok));
        // The PIN dialog opens and no activity starts.
        assertNull(nextStarted());
        latestDialog().dismiss();

        int adult = -1;
        for (int i = 0; i < act.categories.size(); i++) {
            if ("Adult 18+".equals(((Category) act.categories.get(i)).getCategoryName())) adult = i;
        }
        row(act.rvCategories, adult).performClick();
        Dialog pin = latestDialog();
        View ok = pin.findViewById(R.id.btn_pin_ok);
        // The four one-digit inputs are the second child of the OK button's parent.
        android.view.ViewGroup digits = (android.view.ViewGroup) ((android.view.ViewGroup) ok.getParent()).getChildAt(1);
        // "1111" is refused with a toast and the dialog stays open. "0000" is accepted, closes it
        // and opens the adult category.
        for (String code : new String[]{"1111", "0000"}) {
            for (int i = 0; i < 4; i++) {
                ((EditText) digits.getChildAt(i)).setText(code.substring(i, i + 1));
            }
            ok.performClick();
            if (code.equals("1111")) {
                assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
                assertTrue(pin.isShowing());
            }
        }
        assertFalse(pin.isShowing());
        assertEquals("Adult 18+", act.tvSelectedCategory.getText().toString());
        assertTrue(count(act.rvChannels) > 0);
        // the category panel toggles; favourites: a long press adds a channel, a second one removes it and the list refreshes
        click(R.id.btn_toggle_categories);
        assertEquals(View.VISIBLE, act.rvCategories.getVisibility());
        act.selectCategory("0");
        // A long press adds the first channel of category "0". Category row 0 then lists just that
        // channel, and a second long press removes it and empties the list.
        row(act.rvChannels, 0).performLongClick();
        row(act.rvCategories, 0).performClick();
        assertEquals(1, count(act.rvChannels));
        row(act.rvChannels, 0).performLongClick();
        assertEquals(0, count(act.rvChannels));
    }

    @Test
    public void expiredAccountOpensTheRenewalDialogAndItsCloseButtonChecksAgain() {
        start("expired", "old123", "AA:BB:CC:DD:EE:02");
        // The renewal dialog is recognised by its description view, since other dialogs may show
        // first.
        Await.until(() -> latestDialog() != null && latestDialog().findViewById(R.id.tv_payment_description) != null);
        Dialog dialog = latestDialog();
        assertEquals("Your subscription has expired.", ((TextView) dialog.findViewById(R.id.tv_payment_description)).getText().toString());
        dialog.findViewById(R.id.btn_payment_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing runs the check again, which opens a new renewal dialog instance.
        Await.until(() -> latestDialog() != dialog && latestDialog().findViewById(R.id.tv_payment_description) != null);
    }

    private static String panel(String query) throws Exception {
        // A plain GET to the test server's panel API, with the body read as UTF-8. A failing
        // status makes getInputStream throw.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(TestServer.url() + "backend/api.php?" + query).openConnection();
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void resolvedReportsShowTheirDialogAndABlockedDeviceOpensTheBlockedScreen() throws Exception {
        String report = panel("action=report&mac=AA:BB:CC:DD:EE:05&id=101&title=News%20One&problem=No%20signal&type=canal");
        // The regex replaces the whole body with the digits after "id":, for example
        // {"ok":true,"id":17} gives 17. If nothing matches, the body is left as it is.
        panel("action=resolve_report&id=" + report.replaceAll(".*\"id\":(\\d+).*", "$1"));
        // The same device id that filed the report, so its resolved report is shown at start.
        start("demo", "demo123", "AA:BB:CC:DD:EE:05");
        Await.until(() -> latestDialog() != null && latestDialog().findViewById(R.id.tv_message_title) != null);
        Dialog dialog = latestDialog();
        assertEquals("ISSUE RESOLVED", ((TextView) dialog.findViewById(R.id.tv_message_title)).getText().toString());
        // A report of type canal is listed as "[Channel] title - problem".
        assertTrue(((TextView) dialog.findViewById(R.id.tv_message_body)).getText().toString().contains("\u2022 [Channel] News One - No signal"));
        dialog.findViewById(R.id.btn_message_ok).performClick();
        assertFalse(dialog.isShowing());

        start("demo", "demo123", "AA:BB:CC:DD:EE:99");
        // With an unknown device id, the test waits for the status code, then checks the blocked
        // screen and its message, and that the home finishes.
        Await.until(() -> UnitVApp.statusCode == 56909);
        Intent blocked = nextStarted();
        assertEquals(BlockedActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals("This device was blocked by the administrator.", blocked.getStringExtra("EXTRA_MESSAGE"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void footballFixtureDialogListsItsChannelsAndSavesAReminderAtKickOff() {
        startDemo();
        click(R.id.btn_football);
        RecyclerView fixtures = act.findViewById(R.id.rv_football);
        Await.until(() -> count(fixtures) == 3);
        int upcoming = -1;
        for (int i = 0; i < act.fixtures.size(); i++) {
            // Keeps the last fixture whose status is NS.
            if ("NS".equals(((FixtureItem) act.fixtures.get(i)).getFixture().getStatus().getShort())) upcoming = i;
        }
        // the row's reminder toggle: saved on the game's channel at kick-off, a second press removes it
        TextView toggle = (TextView) ((android.view.ViewGroup) row(fixtures, upcoming)).getChildAt(1);
        assertEquals("\u23F0 Remind me", toggle.getText().toString());
        toggle.performClick();
        assertEquals("\u23F0 Scheduled", toggle.getText().toString());
        // The reminder is saved on stream 203.
        assertEquals(203, ScheduleStore.load(act).get(0).getChannelStreamId());
        toggle.performClick();
        assertTrue(ScheduleStore.load(act).isEmpty());
        ((android.view.ViewGroup) row(fixtures, upcoming)).getChildAt(0).performClick();
        Dialog dialog = latestDialog();
        assertEquals("River Rovers vs Valley Athletic", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        RecyclerView channels = dialog.findViewById(R.id.rvScheduleStreams);
        assertEquals(1, count(channels));
        TextView reminder = dialog.findViewById(R.id.btnLembrete);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        reminder.performClick();
        row(channels, 0).performClick();
        // Kick-off is three hours from now, in seconds. Each saved start must be within 120 s of
        // it.
        long kickOff = System.currentTimeMillis() / 1000 + 3 * 3600;
        List<ScheduledProgram> saved = ScheduleStore.load(act);
        // The dialog's reminder button and the channel row together leave two saved programs, the
        // second on stream 203.
        assertEquals(2, saved.size());
        for (ScheduledProgram p : saved) {
            assertTrue(Math.abs(p.getStartTimestamp() - kickOff) < 120);
        }
        assertEquals(203, saved.get(1).getChannelStreamId());
    }

    @Test
    public void activationCodeSignsInAndLogoutReturnsToSignIn() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("DEVICE_PREFS", 0).edit().putString("DEVICE_ID", "AA:BB:CC:DD:EE:07").apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The demo button opens the activation code dialog.
        login.findViewById(R.id.btnDemoLogin).performClick();
        Dialog code = latestDialog();
        ((EditText) code.findViewById(R.id.etActivationCode)).setText("123456");
        code.findViewById(R.id.btnActivationOk).performClick();
        Await.until(() -> "demo".equals(ctx.getSharedPreferences("XTREAM_PREFS", 0).getString("USER", null)));
        assertEquals("demo", ((EditText) login.findViewById(R.id.et_auto_user)).getText().toString());
        // The activation code is saved as the reseller code int.
        assertEquals(123456, ctx.getSharedPreferences("XTREAM_PREFS", 0).getInt("SAVED_RESELLER_CODE", 0));
        Await.until(() -> {
            // peek does not take the intent off the queue. The test waits for it without consuming
            // it.
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });

        start("demo", "demo123", "AA:BB:CC:DD:EE:07");
        // Logout starts sign-in, finishes the home and removes the saved user.
        click(R.id.btn_logout);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(act.isFinishing());
        assertNull(ctx.getSharedPreferences("XTREAM_PREFS", 0).getString("USER", null));
    }

    @Test
    public void paymentDialogWithOnlyAPixKeyShowsThePixAndItsCloseIsAPaymentNotice() {
        startDemo();
        // The dialog is built and run directly, with only a Pix key and an amount, so no payment
        // link is given.
        new app.ui.PaymentInfoDialog(act, "Renew", "", "key@pay.test", "email", "19.9", "", "key@pay.test", 0).run();
        Dialog dialog = latestDialog();
        String status = ((TextView) dialog.findViewById(R.id.tv_payment_status)).getText().toString();
        // The status text shows the amount and the key with its type label. With no link, the
        // action button is gone.
        assertTrue(status.contains("no valor de R$ 19.9") && status.contains("key@pay.test (E-mail)"));
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_payment_action).getVisibility());
        dialog.findViewById(R.id.btn_payment_close).performClick();
        // Closing this dialog sends a payment notice rather than only dismissing it.
        assertEquals("Payment notice sent! Wait for approval from your reseller.", ShadowToast.getTextOfLatestToast());
        // a stored Blocked/Expired status is kept by the account refresh; the expiry date follows the server
        android.content.SharedPreferences prefs = act.getSharedPreferences("XTREAM_PREFS", 0);
        prefs.edit().putString("USER_STATUS", "expirado").apply();
        // An "Active" response leaves the stored "expirado" status unchanged but writes the
        // server's expiry date.
        new app.ui.ResponseHandler(prefs, act, 1).onResponse(new LoginResponse(new LoginResponse.UserInfo("Active", "1900000000")));
        assertEquals("expirado", prefs.getString("USER_STATUS", null));
        assertEquals("1900000000", prefs.getString("USER_EXP_DATE", null));
    }

    @Test
    public void signatureCheckDialogCannotBeDismissedAndClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the task directly on the splash with a given signature string.
        new app.ui.DispatchTask(null, "AB:CD", splash, 12).run();
        android.app.AlertDialog dialog = (android.app.AlertDialog) latestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Signature found:\nAB:CD"));
        // The dialog cannot be cancelled, so only its button closes it, and that button finishes
        // the splash.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
