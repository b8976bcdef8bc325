/*
 * Runnable that applies one change to a TvPlayerActivity's UI, chosen by the caseId given at
 * construction; it touches views, so it must run on the UI thread. Most cases read one of the
 * activity's late-initialized views and throw UninitializedPropertyAccessException if it is not
 * set yet. The default case is a playback check: it shows the error view and calls
 * onPlaybackFailed when the player is neither playing nor ready.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.TvPlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerStateTask implements Runnable {
    /**
     * Values 0 to 6 pick a fixed action; any other value runs the default playback check.
     */
    public final int caseId;
    public final TvPlayerActivity _activity;

    public PlayerStateTask(int caseId, TvPlayerActivity tvPlayerActivity) {
        this.caseId = caseId;
        this._activity = tvPlayerActivity;
    }

    @Override
    public final void run() {
        TvPlayerActivity activity = this._activity;
        switch (this.caseId) {
            case 0:
                {
                    // Shows the loading overlay, tints it with ARGB "#CC000000" (black at alpha
                    // 0xCC) and shows the spinner; each read of the overlay field carries its own
                    // unset check.
                    View view = activity.loadingOverlay;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingOverlay");
                        throw null;
                    }
                    view.setVisibility(View.VISIBLE);
                    View overlay = activity.loadingOverlay;
                    if (overlay == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingOverlay");
                        throw null;
                    }
                    overlay.setBackgroundColor(Color.parseColor("#CC000000"));
                    View spinnerContainer = activity.loadingSpinnerContainer;
                    if (spinnerContainer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingSpinnerContainer");
                        throw null;
                    }
                    spinnerContainer.setVisibility(View.VISIBLE);
                    return;
                }
            case 1:
                {
                    View view2 = activity.scheduleNotificationLayout;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("scheduleNotificationLayout");
                        throw null;
                    }
                    // GONE also removes the schedule notification from layout, so it takes no
                    // space.
                    view2.setVisibility(View.GONE);
                    return;
                }
            case 2:
                {
                    activity.restart();
                    return;
                }
            case 3:
                {
                    RecyclerView recyclerView = activity.rvCategories;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rvCategories");
                        throw null;
                    }
                    // Builds a fresh adapter over the activity's current categories on every run,
                    // passing TvCallback codes 1 and 2 for its two callbacks.
                    recyclerView.setAdapter(new CategoryAdapter(activity.categories, new TvCallback(1, activity),
                            new TvCallback(2, activity)));
                    return;
                }
            case 4:
                {
                    // Cases 4 and 6 run the same showContent call.
                    activity.showContent();
                    return;
                }
            case 5:
                {
                    // Only shows a long toast; no other state changes.
                    Toast.makeText(activity, "Signal temporarily unavailable.", Toast.LENGTH_LONG).show();
                    return;
                }
            case 6:
                {
                    activity.showContent();
                    return;
                }
            default:
                // Show the error view if playback has neither started nor become ready
                try {
                    // A destroyed activity is skipped, so a late post does nothing.
                    if (!activity.isDestroyed()) {
                        ExoPlayer exoPlayer = activity.player;
                        if (exoPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                        // The error appears only when both checks fail: the player is not playing
                        // and its state is not 3, which is Player.STATE_READY. A paused but ready
                        // player is not treated as failed.
                        if (!((PlayerController) exoPlayer).isPlaying()) {
                            ExoPlayer exoPlayer2 = activity.player;
                            if (exoPlayer2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("player");
                                throw null;
                            }
                            if (((PlayerController) exoPlayer2).getPlaybackState() != 3) {
                                View view3 = activity.tvPlayerError;
                                if (view3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvPlayerError");
                                    throw null;
                                }
                                view3.setVisibility(View.VISIBLE);
                                activity.onPlaybackFailed();
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return;
        }
    }
}
