/*
 * Runs four self-repeating jobs for the TV player screen, chosen by mode. Mode 0 checks the
 * schedule every 15 s and slides in a notice for a program about to start. Mode 1 updates the
 * clock every 10 s. Mode 2 is a stall watchdog that repeats every checkInterval. Any other mode
 * reports download speed every 2 s. Each job keeps its state in TvPlayerActivity fields and
 * reposts itself on the activity's handler. The stall watchdog stops reposting when it triggers a
 * retry, when the activity is destroyed, or when it hits an exception.
 */
package app.ui;

import android.app.Activity;
import android.net.TrafficStats;
import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import com.unitvpro.ScheduledProgram;
import com.unitvpro.TvPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class TvPlayerTask implements Runnable {

    public final int mode;
    public final TvPlayerActivity activity;

    public TvPlayerTask(int mode, TvPlayerActivity tvPlayerActivity) {
        this.mode = mode;
        this.activity = tvPlayerActivity;
    }

    @Override
    public final void run() {
        TvPlayerActivity tvPlayerActivity = this.activity;
        // Each branch ends by posting this same instance again, so one instance drives one loop.
        switch (this.mode) {
            case 0:
                // Announce the first scheduled program starting within the next five minutes
                Set<String> set = tvPlayerActivity.notifiedPrograms;
                // The store is refreshed before loading, so each check sees the current schedule.
                ScheduleStore.refresh(tvPlayerActivity);
                ArrayList<ScheduledProgram> scheduled = ScheduleStore.load(tvPlayerActivity);
                long nowSeconds = System.currentTimeMillis() / 1000;
                Object due = null;
                Iterator<ScheduledProgram> it = scheduled.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Object next = it.next();
                        ScheduledProgram scheduledProgram = (ScheduledProgram) next;
                        long secondsUntilStart = scheduledProgram.getStartTimestamp() - nowSeconds;
                        StringBuilder sb = new StringBuilder();
                        sb.append(scheduledProgram.getChannelStreamId());
                        sb.append("_");
                        sb.append(scheduledProgram.getStartTimestamp());
                        // A program is due when it starts 0 to 300 seconds from now and its key,
                        // the stream ID and start time joined by "_", is not in notifiedPrograms.
                        // For example, 120 s away with a new key is picked, while 400 s away or
                        // already started is skipped. Only the first match in list order is taken.
                        if (0 <= secondsUntilStart && secondsUntilStart < 301 && !set.contains(sb.toString())) {
                            due = next;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                ScheduledProgram dueProgram = (ScheduledProgram) due;
                if (dueProgram != null) {
                    StringBuilder shownKey = new StringBuilder();
                    shownKey.append(dueProgram.getChannelStreamId());
                    shownKey.append("_");
                    shownKey.append(dueProgram.getStartTimestamp());
                    // The key is recorded before the notice is shown, so a later pass skips this
                    // program while the set keeps the key.
                    set.add(shownKey.toString());
                    TextView textView = tvPlayerActivity.tvNotificationMessage;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvNotificationMessage");
                        throw null;
                    }
                    StringBuilder message = new StringBuilder();
                    message.append("The program '");
                    message.append(dueProgram.getProgramTitle());
                    // The minutes left, rounded up: a start 30 s away reads "1 minute".
                    long minutesLeft = (dueProgram.getStartTimestamp() - nowSeconds + 59) / 60;
                    message.append("' will start in ");
                    message.append(minutesLeft <= 1 ? "1 minute" : minutesLeft + " minutes");
                    message.append(" on channel ");
                    message.append(dueProgram.getChannelName());
                    message.append(".");
                    textView.setText(message.toString());
                    View view = tvPlayerActivity.btnNotificationWatch;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnNotificationWatch");
                        throw null;
                    }
                    // The Watch button gets an ItemActionListener of mode 19 bound to the due
                    // program.
                    view.setOnClickListener(new ItemActionListener(tvPlayerActivity, 19, dueProgram));
                    View view2 = tvPlayerActivity.btnNotificationIgnore;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnNotificationIgnore");
                        throw null;
                    }
                    // The Ignore button runs a PlayerStateTask of mode 1 on each click.
                    view2.setOnClickListener(v -> new PlayerStateTask(1, tvPlayerActivity).run());
                    View view3 = tvPlayerActivity.scheduleNotificationLayout;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("scheduleNotificationLayout");
                        throw null;
                    }
                    view3.setVisibility(View.VISIBLE);
                    View view4 = tvPlayerActivity.scheduleNotificationLayout;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("scheduleNotificationLayout");
                        throw null;
                    }
                    // The layout starts 300 px above its place and animates down to it over 300
                    // ms. Focus then moves to Watch, so a remote can act on the notice at once.
                    view4.setTranslationY(-300.0f);
                    View view5 = tvPlayerActivity.scheduleNotificationLayout;
                    if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("scheduleNotificationLayout");
                        throw null;
                    }
                    view5.animate().translationY(0.0f).setDuration(300L).start();
                    View view6 = tvPlayerActivity.btnNotificationWatch;
                    if (view6 != null) {
                        view6.requestFocus();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnNotificationWatch");
                        throw null;
                    }
                }
                // The check repeats every 15 s whether or not a notice was shown.
                tvPlayerActivity.handler.postDelayed(this, 15000L);
                return;
            case 1:
                TextView textView2 = tvPlayerActivity.tvClock;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvClock");
                    throw null;
                }
                // The time is shown as 24-hour HH:mm in the device locale. A new formatter is
                // built on every tick.
                textView2.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                tvPlayerActivity.handler.postDelayed(this, 10000L);
                return;
            case 2:
                // Stall watchdog: recover when the position stops advancing while the player is ready
                try {
                    // Once the activity is destroyed, the watchdog returns without reposting,
                    // which ends the loop.
                    if (!tvPlayerActivity.isDestroyed()) {
                        ExoPlayer exoPlayer = tvPlayerActivity.player;
                        if (exoPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                        long position = ((LogTag) exoPlayer).getCurrentPosition();
                        ExoPlayer exoPlayer2 = tvPlayerActivity.player;
                        if (exoPlayer2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                        if (((LogTag) exoPlayer2).getPlayWhenReady()) {
                            ExoPlayer exoPlayer3 = tvPlayerActivity.player;
                            if (exoPlayer3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("player");
                                throw null;
                            }
                            if (((LogTag) exoPlayer3).getPlaybackState() == 3) {
                                // A changed or negative position counts as progress and clears the
                                // stall clock. An unchanged position starts the clock on the first
                                // repeat, and the stall is declared once stallTimeout ms have
                                // passed since then.
                                if (position != tvPlayerActivity.lastPosition || position < 0) {
                                    tvPlayerActivity.stallStartTime = 0L;
                                } else {
                                    if (tvPlayerActivity.stallStartTime == 0) {
                                        tvPlayerActivity.stallStartTime = System.currentTimeMillis();
                                    }
                                    if (System.currentTimeMillis() - tvPlayerActivity.stallStartTime >= tvPlayerActivity.stallTimeout) {
                                        // The stall handler runs before the retry. This path
                                        // returns without reposting, so the watchdog loop ends
                                        // here.
                                        tvPlayerActivity.onPlaybackStalled();
                                        tvPlayerActivity.retryPlayback();
                                        return;
                                    }
                                }
                                tvPlayerActivity.lastPosition = position;
                                tvPlayerActivity.handler.postDelayed(this, tvPlayerActivity.checkInterval);
                                return;
                            }
                        }
                        // While paused or not ready, the stall clock is cleared, so waiting for a
                        // buffer never counts as a stall.
                        tvPlayerActivity.stallStartTime = 0L;
                        tvPlayerActivity.lastPosition = position;
                        tvPlayerActivity.handler.postDelayed(this, tvPlayerActivity.checkInterval);
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                // TrafficStats returns -1 when per-app counts are unsupported. In that case the
                // device-wide received total is used instead.
                long uidRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                if (uidRxBytes == -1) {
                    uidRxBytes = TrafficStats.getTotalRxBytes();
                }
                long now = System.currentTimeMillis();
                long rxDelta = uidRxBytes - tvPlayerActivity.lastRxBytes;
                long timeDelta = now - tvPlayerActivity.lastRxTime;
                // A negative byte change or a non-positive time gap skips the report, but the
                // baseline below is still updated.
                if (timeDelta > 0 && rxDelta >= 0) {
                    // This gives KiB per second. For example, 512000 bytes over 2000 ms gives
                    // 512000 × 1000 / (2000 × 1024) = 250.
                    double speedKbps = (((double) rxDelta) * 1000.0d) / (((double) timeDelta) * 1024.0d);
                    Activity activity = (Activity) tvPlayerActivity;
                    activity.runOnUiThread(new SpeedReporter(speedKbps, (ActivityContext) (Object) tvPlayerActivity, 1));
                }
                // The current readings become the baseline for the next sample 2 s later.
                tvPlayerActivity.lastRxBytes = uidRxBytes;
                tvPlayerActivity.lastRxTime = now;
                tvPlayerActivity.handler.postDelayed(this, 2000L);
                return;
        }
    }
}
