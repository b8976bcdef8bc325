/*
 * Plays either one movie URL or one episode of a series through an ExoPlayer, with the mode chosen
 * by whether an EPISODES extra is present. onCreate posts three PlaybackTicker runnables on
 * main-looper handlers and records a received-bytes baseline with its time. In series mode, play
 * switches episodes, saving the previous one's history first and rebuilding the episode list.
 * saveHistory writes the intent's HISTORY entry, updated with position, time and episode, into
 * APP_HISTORY_PREFS under a type_id key, both on pause and whenever the episode changes. onDestroy
 * stops the tickers before it releases the player.
 */
package com.unitvpro;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import app.ui.ApiService;
import app.ui.BaseActivity;
import app.ui.EpisodeAdapter;
import app.ui.HttpCall;
import app.ui.PlaybackTicker;
import app.ui.PlayerEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

/**
 * The movie and episode player: progress and seek bar, the speed meter and, for a series, the
 * episode list and the "next episode" countdown. Extras: TITLE, STREAM_URL (a movie) or SERIES_ID +
 * EPISODES (JSON) + EPISODE_ID, START_POSITION, and HISTORY (the title's history entry, JSON).
 */
public class PlayerActivity extends BaseActivity {
    public ExoPlayer exoPlayer;
    public VideoView videoView;
    /** 1: the ExoPlayer plays; otherwise the VideoView. */
    public int playerType = 1;
    public boolean isSeeking;
    public boolean controlsVisible = true;
    public ProgressBar playerSeekBar;
    public TextView tvPlayerTimeCurrent;
    public TextView tvPlayerTimeDuration;
    public TextView tvTitle;
    public TextView tvSpeed;
    public TextView btnNextEpisode;
    public RecyclerView rvEpisodes;
    public List<SeriesEpisodeRef> episodes = new ArrayList<>();
    public int seriesId;
    public String currentEpisodeId;
    public boolean nextEpisodeDismissed;
    public boolean progressUpdating;
    /**
     * Both handlers run on the main thread, and onDestroy clears every callback on each of them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler scheduleHandler = new Handler(Looper.getMainLooper());
    /**
     * This byte count and the time after it are the baseline read after the 2-second delay set in
     * onCreate.
     */
    public long lastRxBytes;
    public long lastRxTime;
    public PlaybackTicker progressTicker;
    public PlaybackTicker speedTicker;
    public ApiService api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_player);
        this.api = new ApiService(this);
        this.videoView = findViewById(R.id.vv_player_video);
        this.playerSeekBar = findViewById(R.id.sb_player_progress);
        this.tvPlayerTimeCurrent = findViewById(R.id.tv_player_time_current);
        this.tvPlayerTimeDuration = findViewById(R.id.tv_player_time_duration);
        this.tvTitle = findViewById(R.id.tv_player_title);
        this.tvSpeed = findViewById(R.id.tv_player_speed);
        this.btnNextEpisode = findViewById(R.id.btn_next_episode);
        this.rvEpisodes = findViewById(R.id.rv_player_episodes);
        // Orientation 0 is horizontal, so the episodes scroll sideways.
        this.rvEpisodes.setLayoutManager(new LinearLayoutManager(this, 0, false));
        ((SeekBar) this.playerSeekBar).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The bar runs from 0 to 1000. For example, with a duration of 600000 ms and
                    // progress 250, the label shows 150000 ms as "02:30". Only the label changes
                    // while dragging, and the seek waits for release.
                    tvPlayerTimeCurrent.setText(formatTime(getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                // The seek happens once, when the thumb is released, and uses the same 0 to 1000
                // scale.
                seekTo(getDuration() * seekBar.getProgress() / 1000);
            }
        });
        this.btnNextEpisode.setOnClickListener(v -> playNextEpisode());
        this.exoPlayer = new ExoPlayer.Builder(this).build();
        PlayerView playerView = new PlayerView(this, null);
        playerView.setPlayer(this.exoPlayer);
        Intent intent = getIntent();
        this.seriesId = intent.getIntExtra("SERIES_ID", 0);
        String episodesJson = intent.getStringExtra("EPISODES");
        // An EPISODES extra selects series mode; a missing START_POSITION defaults to 0.
        if (episodesJson != null) {
            this.episodes = HttpCall.GSON.fromJson(episodesJson, new TypeToken<List<SeriesEpisodeRef>>() {}.getType());
            this.rvEpisodes.setVisibility(View.VISIBLE);
            play(intent.getStringExtra("EPISODE_ID"), intent.getLongExtra("START_POSITION", 0));
        } else {
            this.tvTitle.setText(intent.getStringExtra("TITLE"));
            start(intent.getStringExtra("STREAM_URL"), intent.getLongExtra("START_POSITION", 0));
        }
        this.progressUpdating = true;
        this.progressTicker = new PlaybackTicker(this, 0);
        this.handler.post(this.progressTicker);
        long rxBytes = TrafficStats.getUidRxBytes(Process.myUid());
        // getUidRxBytes returns -1 when per-app counts are unsupported, so the device-wide total
        // is used instead.
        this.lastRxBytes = rxBytes == -1 ? TrafficStats.getTotalRxBytes() : rxBytes;
        this.lastRxTime = System.currentTimeMillis();
        this.speedTicker = new PlaybackTicker(this, 2);
        // The first run is delayed 2 seconds so that there is time since the baseline above.
        this.handler.postDelayed(this.speedTicker, 2000L);
        this.scheduleHandler.post(new PlaybackTicker(this, 1));
    }

    public void start(String url, long position) {
        this.exoPlayer.setMediaItem(MediaItem.fromUri(url));
        this.exoPlayer.prepare();
        // The seek is done after prepare and before play, so playback starts at the saved
        // position.
        seekTo(position);
        this.exoPlayer.play();
    }

    public void seekTo(long position) {
        ((PlayerEngine) this.exoPlayer).seekToPosition(position);
    }

    /** Plays one episode of the list, from the given position, and marks it in the list. */
    public void play(String episodeId, long position) {
        // The outgoing episode's position is saved before switching. The very first call skips
        // this because no episode has been set yet.
        if (this.currentEpisodeId != null) {
            saveHistory();
        }
        this.currentEpisodeId = episodeId;
        this.nextEpisodeDismissed = false;
        // An id not in the list gives -1, which is clamped to the first episode. currentEpisodeId
        // is then overwritten with the real id, so a null EPISODE_ID plays the first episode. The
        // episode list must not be empty.
        SeriesEpisodeRef episode = this.episodes.get(Math.max(0, getCurrentEpisodeIndex()));
        this.currentEpisodeId = episode.getId();
        // For example, the title "Show" and episode 3 "Pilot" give "Show - E3 Pilot".
        this.tvTitle.setText(getIntent().getStringExtra("TITLE") + " - E" + episode.getEpisodeNum() + " " + episode.getTitle());
        this.btnNextEpisode.setVisibility(View.GONE);
        // A new adapter is set so the list reflects the newly current episode.
        this.rvEpisodes.setAdapter(new EpisodeAdapter(this, this.episodes));
        start(this.api.streamUrl("series", episode.getId(), episode.getContainerExtension()), position);
    }

    public void playEpisode(int index) {
        play(this.episodes.get(index).getId(), 0);
    }

    public void playNextEpisode() {
        int index = getCurrentEpisodeIndex();
        // Nothing happens when the current episode is unknown (-1) or is the last one. With 5
        // episodes, index 4 does nothing.
        if (index >= 0 && index < this.episodes.size() - 1) {
            playEpisode(index + 1);
        }
    }

    public int getCurrentEpisodeIndex() {
        for (int i = 0; i < this.episodes.size(); i++) {
            // Episodes with a null id never match.
            if (this.episodes.get(i).getId() != null && this.episodes.get(i).getId().equals(this.currentEpisodeId)) {
                return i;
            }
        }
        return -1;
    }

    public long getCurrentPosition() {
        return this.playerType == 1 ? this.exoPlayer.getCurrentPosition() : this.videoView.getCurrentPosition();
    }

    public long getDuration() {
        long duration = this.playerType == 1 ? this.exoPlayer.getDuration() : this.videoView.getDuration();
        // An unknown duration is negative in ExoPlayer, so it is clamped to 0. That makes the seek
        // and label math give 0 instead of negative times.
        return Math.max(0, duration);
    }

    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        // For example, 3725000 ms gives "1:02:05" and 65000 ms gives "01:05". A negative input
        // gives "00:00".
        return hours > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60)
                : String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Keeps where the title was left in APP_HISTORY_PREFS (the HISTORY extra is its entry). */
    public void saveHistory() {
        // Without a HISTORY extra nothing is saved.
        String entry = getIntent().getStringExtra("HISTORY");
        if (entry == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(entry);
            json.put("position", getCurrentPosition());
            json.put("time", System.currentTimeMillis());
            if (this.currentEpisodeId != null) {
                json.put("episode", this.currentEpisodeId);
            }
            // The key is type + "_" + id, for example "series_42". This is the same key
            // SeriesDetailsActivity.historyKey reads back.
            getSharedPreferences("APP_HISTORY_PREFS", Context.MODE_PRIVATE).edit()
                    .putString(json.getString("type") + "_" + json.getInt("id"), json.toString()).apply();
        } catch (JSONException e) {
            // An entry without type or id is not kept.
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen saves the current position, so that reopening the title can resume
        // from it.
        saveHistory();
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared and the callbacks removed before release, so no ticker reaches the
        // released player.
        this.progressUpdating = false;
        this.handler.removeCallbacksAndMessages(null);
        this.scheduleHandler.removeCallbacksAndMessages(null);
        this.exoPlayer.release();
        super.onDestroy();
    }
}
