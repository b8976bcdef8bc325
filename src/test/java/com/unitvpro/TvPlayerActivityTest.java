/*
 * Runs the live TV player against the test server, with a demo account saved before each test.
 * start builds the activity with an optional STREAM_ID extra and waits up to eight seconds for the
 * channel list. click idles the main looper afterwards, so posted work has run before the
 * assertions. The tests cover category filtering, search, the adult PIN and favourites; zapping,
 * reloading, the clock and the speed meter; the control overlay, aspect menu, report, lock,
 * on-screen keyboard and track dialogs; the EPG views; and program reminders with the schedule
 * list. TvPlayerTask instances are run directly to drive timed work without waiting.
 */
package com.unitvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.function.BooleanSupplier;

import app.ui.CategoryAdapter;
import app.ui.EpgAdapter;
import app.ui.FavoritesStore;
import app.ui.LogTag;
import app.ui.ScheduleStore;
import app.ui.TvPlayerTask;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class TvPlayerActivityTest {
    private TvPlayerActivity act;

    @Before
    public void signIn() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("XTREAM_PREFS", 0).edit().putString("DNS", TestServer.url())
                .putString("USER", "demo").putString("PASS", "demo123").apply();
        // MainActivity.currentStream is static and these tests change it, so it is cleared to keep
        // a stream from an earlier test from carrying over.
        MainActivity.currentStream = null;
    }

    /** Starts the player as the home screen does and waits for the channel list. */
    private TvPlayerActivity start(int streamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvPlayerActivity.class);
        // A zero or negative id sends no STREAM_ID extra at all.
        if (streamId > 0) {
            intent.putExtra("STREAM_ID", streamId);
        }
        act = Robolectric.buildActivity(TvPlayerActivity.class, intent).setup().get();
        await(() -> act.rvChannels.getAdapter() != null && act.rvChannels.getAdapter().getItemCount() > 0);
        return act;
    }

    private static void await(BooleanSupplier done) {
        testsupport.Await.until(done, 8000);
    }

    private int channelCount() {
        return act.rvChannels.getAdapter().getItemCount();
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void categoriesSearchFavouritesAndAdultPin() {
        start(0);
        assertEquals("All Channels", act.tvCategoryTitle.getText().toString());
        // All Channels starts with six channels. Picking the first category narrows this to two,
        // and a "world" search within it narrows it to one.
        assertEquals(6, channelCount());
        CategoryAdapter categories = (CategoryAdapter) act.rvCategories.getAdapter();
        categories.onClick.onResult(categories.categories.get(0));
        await(() -> channelCount() == 2);
        assertEquals("News", act.tvCategoryTitle.getText().toString());
        act.etSearchChannels.setText("world");
        // Search is applied asynchronously, so the title change is awaited before the count is
        // read.
        await(() -> act.tvCategoryTitle.getText().toString().equals("Busca em News: world"));
        assertEquals(1, channelCount());

        categories.onClick.onResult(categories.categories.get(3));
        // Choosing category 3 opens a PIN dialog; at that moment the current category id is
        // expected to be "1".
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1", act.currentCategoryId);
        // In the dialog's view, child 1 holds the four digit fields and the view at child 2 is
        // clicked to submit. The code 0000 unlocks the category, which holds one channel.
        android.view.ViewGroup root = (android.view.ViewGroup) shadowOf(pin).getView();
        android.view.ViewGroup digits = (android.view.ViewGroup) root.getChildAt(1);
        for (int i = 0; i < 4; i++) {
            ((EditText) digits.getChildAt(i)).setText("0");
        }
        root.getChildAt(2).performClick();
        await(() -> act.tvCategoryTitle.getText().toString().equals("Adult 18+"));
        assertEquals(1, channelCount());

        // Marking channel 201 through the store directly makes the favourites list hold exactly
        // one channel.
        FavoritesStore.toggleFavorite(act, 201);
        click(R.id.btn_favorites_list);
        await(() -> act.tvCategoryTitle.getText().toString().equals("Favoritos"));
        assertEquals(1, channelCount());
    }

    @Test
    public void playbackLoadingPreviousChannelAndReload() {
        start(101);
        assertEquals("News One", act.tvLoadingChannel.getText().toString());
        await(() -> act.player.isPlaying());
        await(() -> act.loadingOverlay.getVisibility() == View.GONE);

        // Zapping to the second channel shows the loading overlay at once and plays stream 102.
        // The previous button returns to 101, and clicking the channel already playing only
        // reloads it, with a toast.
        act.onChannelClicked(act.allChannels.get(1));
        assertEquals("a zap shows the loading overlay", View.VISIBLE, act.loadingOverlay.getVisibility());
        await(() -> act.player.isPlaying());
        assertEquals(102, MainActivity.currentStream.getStreamId());
        click(R.id.btn_previous);
        assertEquals(101, MainActivity.currentStream.getStreamId());
        act.onChannelClicked(act.allChannels.get(0));
        assertEquals("Reloading channel...", ShadowToast.getTextOfLatestToast());

        // Runs the task body synchronously rather than on its schedule; task 1 writes the clock as
        // two digits, a colon and two digits.
        new TvPlayerTask(1, act).run();
        assertTrue(act.tvClock.getText().toString().matches("\\d\\d:\\d\\d"));
        ShadowTrafficStats.setTotalRxBytes(0);
        // The speed task is run twice. The first run sees zero received bytes. Before the second
        // run, 2048000 bytes are reported and lastRxTime is moved back 2000 ms, so the sample
        // covers 2048000 bytes over about two seconds. The label is expected to end in B/s.
        TvPlayerTask meter = new TvPlayerTask(3, act);
        meter.run();
        ShadowTrafficStats.setTotalRxBytes(2048000);
        act.lastRxTime -= 2000;
        meter.run();
        assertTrue(act.tvSpeed.getText().toString().endsWith("B/s"));
    }

    @Test
    public void controlsOverlayAspectLockFavouriteKeyboardAndTracks() {
        start(201);
        await(() -> act.player.isPlaying());
        click(R.id.btn_overlay_toggle);
        assertEquals(View.VISIBLE, act.overlayLayout.getVisibility());
        click(R.id.btn_overlay_toggle);
        assertEquals(View.GONE, act.overlayLayout.getVisibility());

        // The aspect menu starts with item 1 checked; choosing item 3 moves the check there, which
        // shows when the menu is reopened.
        click(R.id.btn_aspect);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(1).isChecked());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(3));
        click(R.id.btn_aspect);
        PopupMenu again = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(again.getMenu().findItem(3).isChecked());
        assertFalse(again.getMenu().findItem(1).isChecked());

        assertEquals(View.GONE, act.channelPanel.getVisibility());
        click(R.id.btn_channels);
        assertEquals(View.VISIBLE, act.channelPanel.getVisibility());
        click(R.id.btn_report);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) report.findViewById(R.id.rb_report_freezing)).setChecked(true);
        report.findViewById(R.id.btn_settings_send).performClick();
        await(() -> "Feedback sent successfully!".equals(ShadowToast.getTextOfLatestToast()));

        // The lock is refused in TV mode, while the favourite button adds stream 201 to the store.
        click(R.id.btn_lock);
        assertEquals("Lock feature is unavailable in TV mode", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_favorite);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(FavoritesStore.getFavoriteIds(act).contains(201));

        // Opening the keyboard leaves the first sidebar label empty. The two key taps are expected
        // to type FO, which leaves one matching channel.
        click(R.id.btn_search);
        assertEquals(View.VISIBLE, act.searchKeyboardPanel.getVisibility());
        assertEquals("", ((TextView) act.findViewById(R.id.tv_sidebar_label_1)).getText().toString());
        act.searchKeyboardGrid.getChildAt(5).performClick();
        act.searchKeyboardGrid.getChildAt(14).performClick();
        await(() -> act.tvCategoryTitle.getText().toString().equals("Busca: FO"));
        assertEquals(1, channelCount());

        // The audio dialog lists two tracks. Picking the second sets the player's preferred audio
        // language to en, and the player is expected to be a LogTag.
        click(R.id.btn_audio);
        AlertDialog tracks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, tracks.getListView().getCount());
        shadowOf(tracks).clickOnItem(1);
        assertEquals("en", act.player.getTrackSelectionParameters().preferredAudioLanguage);
        assertTrue(act.player instanceof LogTag);

        // video quality: two heights, the best one selected; picking 720p selects it
        click(R.id.btn_subtitles);
        // The quality dialog lists two heights, with 720p second. The 1080 group is selected at
        // first, and the pick switches the selected video group to 720.
        AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, quality.getListView().getCount());
        assertEquals("720p", quality.getListView().getItemAtPosition(1));
        assertEquals(1080, selectedVideoHeight());
        shadowOf(quality).clickOnItem(1);
        assertEquals(720, selectedVideoHeight());
    }

    /**
     * Returns the height of the first format in the first selected video group of the player's
     * current tracks, or -1 when no video group is selected.
     */
    private int selectedVideoHeight() {
        for (androidx.media3.common.Tracks.Group group : act.player.getCurrentTracks().getGroups()) {
            if (group.getType() == androidx.media3.common.C.TRACK_TYPE_VIDEO && group.isSelected()) return group.getTrackFormat(0).height;
        }
        return -1;
    }

    @Test
    public void epgOnTheLoadingScreenInTheRowsAndInTheFullPanel() {
        start(201);
        // Each EPG view fills asynchronously, so each one is awaited in turn. Opening the channel
        // list lets its rows bind, so the first row's now-playing text can be read.
        await(() -> act.tvLoadingEpgCurrent.getText().toString().startsWith("Current: "));
        act.toggleChannelList();
        await(() -> act.rvChannels.getChildCount() > 0
                && ((TextView) act.rvChannels.getChildAt(0).findViewById(R.id.tv_channel_now)).getText().toString().startsWith("Now: "));
        act.showEpgFull();
        await(() -> act.rvEpgFull.getAdapter() instanceof EpgAdapter && act.rvEpgFull.getAdapter().getItemCount() > 1);
        assertTrue(act.tvEpgChannelNow.getText().toString().startsWith("Now: "));
    }

    @Test
    public void reminderBannerAndMySchedules() {
        start(201);
        act.showEpgFull();
        await(() -> act.rvEpgFull.getAdapter() instanceof EpgAdapter && act.rvEpgFull.getAdapter().getItemCount() > 1);
        EpgAdapter epg = (EpgAdapter) act.rvEpgFull.getAdapter();
        // Clicking listing 1 toggles a reminder. The first click adds it and isScheduled reports
        // true; the second click removes it and leaves the store empty.
        EpgListing next = (EpgListing) epg.listings.get(1);
        epg.onClick.onResult(next);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Schedule added: "));
        assertTrue(Boolean.TRUE.equals(epg.isScheduled.onResult(next)));
        epg.onClick.onResult(next);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Schedule removed: "));
        assertEquals(0, ScheduleStore.load(act).size());

        // A program starting 120 seconds from now and ending an hour after that is due for a
        // reminder. Task 0 shows the banner with the two-minute lead in its text.
        long now = System.currentTimeMillis() / 1000;
        ScheduleStore.add(act, new ScheduledProgram(201, "Sports Arena HD", "Final", now + 120, now + 3720, false));
        new TvPlayerTask(0, act).run();
        assertEquals(View.VISIBLE, act.scheduleNotificationLayout.getVisibility());
        assertEquals("The program 'Final' will start in 2 minutes on channel Sports Arena HD.", act.tvNotificationMessage.getText().toString());
        // After Ignore hides the banner, running task 0 again keeps it hidden for the same
        // program.
        act.btnNotificationIgnore.performClick();
        assertEquals(View.GONE, act.scheduleNotificationLayout.getVisibility());
        new TvPlayerTask(0, act).run();
        assertEquals(View.GONE, act.scheduleNotificationLayout.getVisibility());

        click(R.id.btn_schedules);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_schedules);
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out the RecyclerView by hand gives it a row view to click.
        list.measure(0, 0);
        list.layout(0, 0, 800, 600);
        list.getChildAt(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the deletion empties the store; idling lets the dialog refresh and show its
        // empty text.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ScheduleStore.load(act).size());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_schedules_empty).getVisibility());
    }
}
