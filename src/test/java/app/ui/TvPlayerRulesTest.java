/*
 * Tests TvPlayerActivity's rules: channel filtering with adult hiding and duplicate grouping,
 * retry and fallback when playback fails, the stall watchdog, EPG title decoding and programme
 * reminders. setUp saves the test account, clears MainActivity.currentStream, starts the activity
 * and waits for its channel list to load from the server. Tests then replace allChannels and
 * categories with the fixed streams below.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.unitvpro.Category;
import com.unitvpro.EpgListing;
import com.unitvpro.LiveStream;
import com.unitvpro.MainActivity;
import com.unitvpro.ScheduledProgram;
import com.unitvpro.TvPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class TvPlayerRulesTest {
    /**
     * alt is arena's alternative stream and shares its category and base name. The grouping and
     * fallback tests depend on this.
     */
    private final LiveStream alt = new LiveStream(202, "Sports Arena FHD", "2", null, null);
    private final LiveStream arena = new LiveStream(201, "Sports Arena HD", "2", null, List.of(alt));
    /**
     * Category 9 is named "Adult 18+" in the filter test, so this stream is hidden by default.
     */
    private final LiveStream adult = new LiveStream(901, "Late Night", "9", null, null);
    private TvPlayerActivity act;

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("XTREAM_PREFS", 0).edit().putString("DNS", TestServer.url())
                .putString("USER", "demo").putString("PASS", "demo123").apply();
        // Static field, cleared so each test starts without a current stream left by an earlier
        // test.
        MainActivity.currentStream = null;
        act = Robolectric.buildActivity(TvPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), TvPlayerActivity.class)).setup().get();
        await(() -> !act.allChannels.isEmpty());
    }

    private static void await(java.util.function.BooleanSupplier done) {
        // Waits up to 8 s instead of Await's 10 s default.
        testsupport.Await.until(done, 8000);
    }

    private List<LiveStream> filtered(String category, String query) {
        // Nulled first so the wait below sees this load's result, not an earlier one.
        act.shownChannels = null;
        act.loadChannels(category, query);
        await(() -> act.shownChannels != null);
        return act.shownChannels;
    }

    @Test
    public void channelFilterHidesAdultUnlessShownAndGroupsDuplicates() {
        act.allChannels = new ArrayList<>(List.of(arena, alt, adult));
        act.categories = new ArrayList<>(List.of(new Category("2", "Sports"), new Category("9", "Adult 18+")));
        // Category "0" returns the two sports streams. The adult stream is hidden by default.
        assertEquals(2, filtered("0", "").size());
        // Choosing the adult category directly still lists its stream.
        assertEquals(1, filtered("9", "").size());
        // The search ignores case, and only "Sports Arena FHD" contains fhd.
        assertEquals(1, filtered("0", "fhd").size());
        assertEquals("Busca: fhd", act.tvCategoryTitle.getText().toString());
        // Showing adult channels adds the third stream, and grouping folds alt into arena. The
        // count stays at 2, with 202 as the first entry's alternative.
        act.getSharedPreferences("XTREAM_PREFS", 0).edit().putBoolean("SHOW_ADULT_CHANNELS", true).putBoolean("GROUP_DUPLICATES", true).apply();
        List<LiveStream> grouped = filtered("0", "");
        assertEquals(2, grouped.size());
        assertEquals(202, grouped.get(0).getAlternativeStreams().get(0).getStreamId());
        assertTrue(CategoryFilters.isAdultCategory("Adult 18+"));
        assertFalse(CategoryFilters.isAdultCategory("Sports"));
    }

    @Test
    public void failingStreamRetriesTwiceThenSwitchesToItsAlternativeThenShowsTheError() {
        act.allChannels = new ArrayList<>(List.of(arena, alt));
        TvPlayerActivity.playStream(act, arena, true, 8);
        // Each pair is the stream id and mode of the next scheduled retry: 201 twice with 0, a
        // switch to 202 with 1, then 202 twice with 0.
        int[][] expected = {{201, 0}, {201, 0}, {202, 1}, {202, 0}, {202, 0}};
        for (int[] step : expected) {
            act.retryPlayback();
            StreamRetryRunnable retry = (StreamRetryRunnable) act.pendingRetry;
            assertEquals(step[0], retry.stream.getStreamId());
            assertEquals(step[1], retry.mode);
            // The retry is run by hand, so the test waits for no delay.
            retry.run();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Connection is unstable. Trying to reload Sports Arena FHD"));
        // Once the alternative's retries are used up, the next failure shows the error view.
        act.retryPlayback();
        assertEquals(View.VISIBLE, act.tvPlayerError.getVisibility());
    }

    @Test
    public void stallWatchdogRetriesWhenThePositionStopsWhilePlaying() {
        TvPlayerActivity.playStream(act, act.allChannels.get(0), true, 8);
        await(() -> act.player.isPlaying());
        TvPlayerTask watchdog = new TvPlayerTask(2, act);
        // A position different from the player's current one counts as progress, so the stall
        // timer stays at 0.
        act.lastPosition = -5;
        watchdog.run();
        assertEquals(0, act.stallStartTime);
        act.lastPosition = act.player.getCurrentPosition();
        // The position has not moved and the stall began a full timeout ago, so the watchdog is
        // expected to retry.
        act.stallStartTime = System.currentTimeMillis() - act.stallTimeout;
        watchdog.run();
        // The toast and the retry are posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Signal temporarily unavailable.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((StreamRetryRunnable) act.pendingRetry).mode);
    }

    @Test
    public void epgTitlesAreDecodedFromBase64OrShownRaw() {
        // One title is expected to be decoded from base64. The other is shown as stored.
        assertEquals("Morning Show", EpgAdapter.title(new EpgListing("TW9ybmluZyBTaG93", null, null)));
        assertEquals("Filme", EpgAdapter.title(new EpgListing("Filme", null, null)));
    }

    @Test
    public void reminderShowsOnlyForProgrammesStartingWithinFiveMinutes() {
        // Times are epoch seconds. +400 s is beyond the five-minute window, -10 s has already
        // started, and the third programme has ended.
        long now = System.currentTimeMillis() / 1000;
        ScheduleStore.add(act, new ScheduledProgram(101, "News One", "Later", now + 400, now + 900, false));
        ScheduleStore.add(act, new ScheduledProgram(101, "News One", "Started", now - 10, now + 900, false));
        ScheduleStore.add(act, new ScheduledProgram(101, "News One", "Ended", now - 900, now - 10, false));
        // No banner is shown, and the ended programme is removed from the store, leaving two
        // entries.
        new TvPlayerTask(0, act).run();
        assertEquals(View.GONE, act.scheduleNotificationLayout.getVisibility());
        assertEquals(2, ScheduleStore.load(act).size());
        // Starting in exactly 300 s falls inside the five-minute window, so the banner names
        // 'Soon'.
        ScheduleStore.add(act, new ScheduledProgram(101, "News One", "Soon", now + 300, now + 900, false));
        new TvPlayerTask(0, act).run();
        assertTrue(act.tvNotificationMessage.getText().toString().contains("'Soon'"));
    }
}
