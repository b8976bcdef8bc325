/*
 * Periodic jobs for the player screen, each reposting itself on a Handler. Mode 0 updates the seek
 * bar, time labels and next-episode button about once a second. Mode 1 refreshes the schedule
 * every 15 seconds, and any other mode measures download speed every 2 seconds. Mode 0 reposts
 * only while progressUpdating is true, checked after each tick, while mode 1 and the default
 * repost on every run.
 */
package app.ui;

import android.net.TrafficStats;
import android.os.Process;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.media3.exoplayer.ExoPlayer;

import com.unitvpro.PlayerActivity;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class PlaybackTicker implements Runnable {
    public final int mode;
    public final PlayerActivity activity;

    public PlaybackTicker(PlayerActivity playerActivity, int mode) {
        this.mode = mode;
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        long buffered;
        switch (this.mode) {
            case 0:
                PlayerActivity playerActivity = this.activity;
                // While seeking, the display is left untouched, but the tick is still rescheduled
                // below.
                if (!playerActivity.isSeeking) {
                    long position = playerActivity.getCurrentPosition();
                    long duration = this.activity.getDuration();
                    PlayerActivity playerActivity2 = this.activity;
                    if (playerActivity2.playerType == 1) {
                        ExoPlayer exoPlayer = playerActivity2.exoPlayer;
                        if (exoPlayer != null) {
                            LogTag logTag = (LogTag) exoPlayer;
                            logTag.verifyApplicationThread();
                            // During an ad, the buffered value is the playback info's buffered
                            // position converted from microseconds when loading and playing the
                            // same period, else the full duration; outside ads, the content
                            // buffered position is used.
                            if (logTag.isPlayingAd()) {
                                PlaybackInfo playbackInfo = logTag.playbackInfo;
                                if (playbackInfo.loadingPeriodId.equals(playbackInfo.periodId)) {
                                    buffered = PlaybackConstants.usToMs(logTag.playbackInfo.bufferedPositionUs);
                                } else {
                                    buffered = logTag.getDuration();
                                }
                            } else {
                                buffered = logTag.getContentBufferedPosition();
                            }
                        } else {
                            buffered = 0;
                        }
                    } else {
                        VideoView videoView = playerActivity2.videoView;
                        // VideoView only gives a buffer percentage, so it is scaled by the
                        // duration: 50 percent of 120000 ms gives 60000.
                        buffered = (videoView.getBufferPercentage() * playerActivity2.getDuration()) / 100;
                    }
                    PlayerActivity playerActivity3 = this.activity;
                    if (playerActivity3.controlsVisible) {
                        ProgressBar progressBar = playerActivity3.playerSeekBar;
                        if (duration > 0) {
                            // Both bars use a 0 to 1000 scale: position 30000 of duration 120000
                            // gives 250, and a duration of zero or less resets both to 0 instead
                            // of dividing by it.
                            progressBar.setProgress((int) ((((float) position) / ((float) duration)) * 1000.0f));
                            ProgressBar progressBar2 = playerActivity3.playerSeekBar;
                            progressBar2.setSecondaryProgress((int) ((((float) buffered) / ((float) duration)) * 1000.0f));
                        } else {
                            progressBar.setProgress(0);
                            ProgressBar progressBar3 = playerActivity3.playerSeekBar;
                            progressBar3.setSecondaryProgress(0);
                        }
                        TextView textView = playerActivity3.tvPlayerTimeCurrent;
                        textView.setText(PlayerActivity.formatTime(position));
                        TextView textView2 = playerActivity3.tvPlayerTimeDuration;
                        textView2.setText(PlayerActivity.formatTime(duration));
                    }
                    PlayerActivity playerActivity4 = this.activity;
                    // The button stays hidden unless both times exceed one second, there are at
                    // least two episodes and seriesId is positive.
                    if (duration <= 1000 || position <= 1000 || playerActivity4.episodes.size() < 2 || playerActivity4.seriesId <= 0) {
                        View view = playerActivity4.btnNextEpisode;
                        view.setVisibility(View.GONE);
                    } else {
                        int episodeIndex = playerActivity4.getCurrentEpisodeIndex();
                        // Comparing with the last index hides the button on the final episode, and
                        // also when the index is negative or nextEpisodeDismissed is set.
                        if (episodeIndex < 0 || episodeIndex >= CollectionsKt.getLastIndex(playerActivity4.episodes) || playerActivity4.nextEpisodeDismissed) {
                            View view2 = playerActivity4.btnNextEpisode;
                            view2.setVisibility(View.GONE);
                        } else {
                            long remaining = duration - position;
                            if (remaining <= 0) {
                                playerActivity4.playNextEpisode();
                            } else if (remaining <= 10000) {
                                // The countdown rounds up to whole seconds and is clamped to
                                // 1..10: 4200 ms left shows 5s, and 10000 ms shows 10s.
                                int seconds = RangesKt.coerceIn((int) ((remaining + 999) / 1000), 1, 10);
                                View view3 = playerActivity4.btnNextEpisode;
                                // Visibility 0 is VISIBLE, so focus is requested only on the tick
                                // that first shows the button, not on each later tick.
                                if (view3.getVisibility() != 0) {
                                    View view4 = playerActivity4.btnNextEpisode;
                                    view4.setVisibility(View.VISIBLE);
                                    View view5 = playerActivity4.btnNextEpisode;
                                    view5.requestFocus();
                                }
                                TextView textView3 = playerActivity4.btnNextEpisode;
                                textView3.setText("NEXT EPISODE (" + seconds + "s)");
                            } else {
                                View view6 = playerActivity4.btnNextEpisode;
                                view6.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                PlayerActivity playerActivity5 = this.activity;
                if (playerActivity5.progressUpdating) {
                    playerActivity5.handler.postDelayed(this, 1000L);
                    return;
                }
                return;
            case 1:
                PlayerActivity playerActivity6 = this.activity;
                ScheduleStore.refresh(playerActivity6);
                playerActivity6.scheduleHandler.postDelayed(this, 15000L);
                return;
            default:
                PlayerActivity playerActivity7 = this.activity;
                long uidRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
                // getUidRxBytes returns -1 when per-app counting is unsupported, and the
                // device-wide total is used instead.
                if (uidRxBytes == -1) {
                    uidRxBytes = TrafficStats.getTotalRxBytes();
                }
                long currentTimeMillis = System.currentTimeMillis();
                long receivedBytes = uidRxBytes - playerActivity7.lastRxBytes;
                long elapsedMillis = currentTimeMillis - playerActivity7.lastRxTime;
                // Speed is in KB per second: 512000 bytes over 2000 ms gives 250.0. A negative
                // delta or non-positive interval is skipped, but the baseline is still updated so
                // the next sample starts from current values.
                if (elapsedMillis > 0 && receivedBytes >= 0) {
                    playerActivity7.runOnUiThread(new SpeedUpdate((receivedBytes * 1000.0d) / (elapsedMillis * 1024.0d), (BaseActivity) (Object) playerActivity7, 0));
                }
                playerActivity7.lastRxBytes = uidRxBytes;
                playerActivity7.lastRxTime = currentTimeMillis;
                playerActivity7.handler.postDelayed(this, 2000L);
                return;
        }
    }
}
