/*
 * Checks the series episode player, built from an intent carrying two episodes and watch-history
 * data. Each test pauses the player as soon as the stream's length is known, seeks to fixed
 * positions, and advances the main looper so that periodic updates run. One test covers the seek
 * bar, time labels, episode rows, the next-episode countdown and the switch to episode two with
 * its history entry. The other checks that the last episode shows no countdown and that the speed
 * label shows a rate.
 */
package com.unitvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.LogTag;
import testsupport.Await;
import testsupport.Lists;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void settle() {
        Await.settle();
    }

    @Before
    public void account() {
        Lists.signIn(context);
    }

    private PlayerActivity episodes() {
        Intent intent = new Intent(context, PlayerActivity.class).putExtra("TITLE", "Harbor Lights").putExtra("SERIES_ID", 5001)
                .putExtra("EPISODES", "[{\"id\":\"50011\",\"episode_num\":1,\"title\":\"Arrival\"},{\"id\":\"50012\",\"episode_num\":2,\"title\":\"The Storm\"}]")
                .putExtra("EPISODE_ID", "50011")
                .putExtra("HISTORY", "{\"type\":\"series\",\"id\":5001,\"name\":\"Harbor Lights\"}");
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** Progress, the times (the length from the stream's reply), the episode list with the playing one marked, the countdown and the next episode. */
    @Test
    public void progressCountdownAndNextEpisode() {
        PlayerActivity activity = episodes();
        View first = Lists.row(activity.rvEpisodes, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_episode_playing).getVisibility());
        assertEquals(View.VISIBLE, Lists.row(activity.rvEpisodes, 1).findViewById(R.id.tv_episode_number).getVisibility());
        // The stream's reply gives a length of 2700000 ms, that is 45:00. Pausing once it is known
        // keeps the position fixed after each seek.
        Await.until(() -> activity.exoPlayer.getDuration() == 2700000);
        ((LogTag) activity.exoPlayer).applyPlayWhenReady(false);
        activity.seekTo(675000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 675000 of 2700000 ms is a quarter, which the seek bar reads as 250 and the time label
        // shows as 11:15.
        assertEquals(250, activity.playerSeekBar.getProgress());
        assertEquals("11:15", activity.tvPlayerTimeCurrent.getText().toString());
        assertEquals("45:00", activity.tvPlayerTimeDuration.getText().toString());
        assertEquals(View.GONE, activity.btnNextEpisode.getVisibility());
        // At 2691500 ms, 8.5 s remain and the countdown is expected to read 9s.
        activity.seekTo(2691500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.btnNextEpisode.getVisibility());
        assertEquals("NEXT EPISODE (9s)", activity.btnNextEpisode.getText().toString());
        // Reaching the end moves playback to episode 50012, whose URL is built from the saved
        // account. The history keeps the watched episode 50011 under series_5001.
        activity.seekTo(2700000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("50012", activity.currentEpisodeId);
        assertTrue(activity.exoPlayer.getCurrentMediaItem().uri.endsWith("/series/demo/demo123/50012.mp4"));
        assertTrue(context.getSharedPreferences("APP_HISTORY_PREFS", 0).getString("series_5001", "").contains("\"episode\":\"50011\""));
    }

    /** The last episode gets no countdown; the speed meter shows a rate every 2 s. */
    @Test
    public void lastEpisodeHasNoCountdownAndSpeedShows() {
        PlayerActivity activity = episodes();
        // Index 1 is the last episode, 2640000 ms long. Five seconds before its end no countdown
        // appears, and two seconds of idling let the speed label show a rate in KB/s or MB/s.
        activity.playEpisode(1);
        Await.until(() -> activity.exoPlayer.getDuration() == 2640000);
        ((LogTag) activity.exoPlayer).applyPlayWhenReady(false);
        activity.seekTo(2635000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.btnNextEpisode.getVisibility());
        assertTrue(activity.tvSpeed.getText().toString().matches("[0-9.]+ (KB|MB)/s"));
    }
}
