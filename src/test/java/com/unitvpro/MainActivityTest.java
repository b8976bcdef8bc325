package com.unitvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
    private MainActivity act;

    @Before
    public void reset() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        MainActivity.currentStream = null;
        AppConfig.globalMessage = null;
        UnitVApp.statusCode = 0;
    }

    /** Saves an account as sign-in does (device id included) and starts the home as the host does. */
    private MainActivity start(String user, String pass, String device) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("DEVICE_PREFS", 0).edit().putString("DEVICE_ID", device).apply();
        ctx.getSharedPreferences("XTREAM_PREFS", 0).edit().putString("DNS", TestServer.url())
                .putString("USER", user).putString("PASS", pass).apply();
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        return act;
    }

    private MainActivity startDemo() {
        start("demo", "demo123", "AA:BB:CC:DD:EE:01");
        Await.until(() -> count(act.rvChannels) > 0);
        return act;
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1280, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(act).getNextStartedActivity();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabsLoadTheirRowsFromTheServer() {
        startDemo();
        assertTrue(count(act.rvCategories) > 2);
        click(R.id.btn_football);
        Await.until(() -> count(act.findViewById(R.id.rv_football)) == 3);
        assertEquals(View.VISIBLE, act.footballGrid.getVisibility());
        click(R.id.btn_channels);
        Await.until(() -> count(act.findViewById(R.id.rv_highlights)) > 0);
        click(R.id.btn_explore);
        Await.until(() -> count(act.findViewById(R.id.rv_explore)) > 0);
        click(R.id.btn_retro_games);
        Await.until(() -> !act.retroGames.isEmpty());
        assertEquals(act.retroGames.size(), act.retroGameAdapter.getItemCount());
        click(R.id.btn_movies);
        assertEquals(MovieCategoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.btn_anime);
        assertTrue(nextStarted().getBooleanExtra("IS_ANIME", false));
        // force update: the overlay shows while the library reloads, then goes away
        click(R.id.btn_force_update);
        assertEquals(View.VISIBLE, act.tabLoadingOverlay.getVisibility());
        assertEquals("Updating library...", act.tvTabLoadingMessage.getText().toString());
        Await.until(() -> act.tabLoadingOverlay.getVisibility() == View.GONE && act.findViewById(R.id.btn_force_update).isEnabled());
        assertTrue(act.moviesLoaded && act.seriesLoaded && count(act.findViewById(R.id.rv_movies)) > 0);
    }

    @Test
    public void menuActionsOpenWhatTheyName() {
        startDemo();
        Await.until(() -> AppConfig.globalMessage != null);
        int[][] screens = {{R.id.btn_search}, {R.id.btn_history}, {R.id.btn_settings}, {R.id.btn_new_releases}};
        Class<?>[] expected = {SearchActivity.class, HistoryActivity.class, SettingsActivity.class, MovieCategoryActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(screens[i][0]);
            assertEquals(expected[i].getName(), nextStarted().getComponent().getClassName());
        }
        click(R.id.btn_news);
        assertEquals(AppConfig.globalMessage, ((TextView) latestDialog().findViewById(R.id.tv_news_content)).getText().toString());
        click(R.id.btn_whatsapp);
        assertEquals("WhatsApp: 5511999990000", ((TextView) latestDialog().findViewById(R.id.textView_number)).getText().toString());
        click(R.id.btn_app_qr);
        assertTrue(((TextView) latestDialog().findViewById(R.id.tv_dialog_link)).getText().toString().endsWith("files/app.apk"));
        click(R.id.btn_plan);
        assertEquals("demo", ((TextView) latestDialog().findViewById(R.id.tv_plan_username)).getText().toString());
        click(R.id.btn_vpn);
        assertTrue(latestDialog().isShowing());
        click(R.id.btn_games_settings);
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void liveRowsOpenTheTvPlayerAndAdultCategoriesAskForThePin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("XTREAM_PREFS", 0).edit().putBoolean("SHOW_ADULT_CHANNELS", true).apply();
        startDemo();
        row(act.rvChannels, 0).performClick();
        Intent player = nextStarted();
        assertEquals(TvPlayerActivity.class.getName(), player.getComponent().getClassName());
        int streamId = player.getIntExtra("STREAM_ID", -1);
        assertEquals(streamId, MainActivity.currentStream.getStreamId());
        click(R.id.btn_last_channel);
        assertEquals(streamId, nextStarted().getIntExtra("STREAM_ID", -1));

        int adult = -1;
        for (int i = 0; i < act.categories.size(); i++) {
            if ("Adult 18+".equals(((Category) act.categories.get(i)).getCategoryName())) adult = i;
        }
        row(act.rvCategories, adult).performClick();
        Dialog pin = latestDialog();
        View ok = pin.findViewById(R.id.btn_pin_ok);
        android.view.ViewGroup digits = (android.view.ViewGroup) ((android.view.ViewGroup) ok.getParent()).getChildAt(1);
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
        row(act.rvChannels, 0).performLongClick();
        row(act.rvCategories, 0).performClick();
        assertEquals(1, count(act.rvChannels));
        row(act.rvChannels, 0).performLongClick();
        assertEquals(0, count(act.rvChannels));
    }

    @Test
    public void expiredAccountOpensTheRenewalDialogAndItsCloseButtonChecksAgain() {
        start("expired", "old123", "AA:BB:CC:DD:EE:02");
        Await.until(() -> latestDialog() != null && latestDialog().findViewById(R.id.tv_payment_description) != null);
        Dialog dialog = latestDialog();
        assertEquals("Your subscription has expired.", ((TextView) dialog.findViewById(R.id.tv_payment_description)).getText().toString());
        dialog.findViewById(R.id.btn_payment_close).performClick();
        assertFalse(dialog.isShowing());
        Await.until(() -> latestDialog() != dialog && latestDialog().findViewById(R.id.tv_payment_description) != null);
    }
}
