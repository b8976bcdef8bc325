/*
 * Runs one of several UI actions chosen by the integer kind, each using the two objects captured
 * at construction. run() casts first and second to the types its branch expects, so a kind paired
 * with the wrong objects fails with a ClassCastException. The branches write fields of the player,
 * details, category and main activities directly, start other activities through intents, or run a
 * nested ActionInvoker or DeferredAction after setting an interaction flag. Branches return
 * Unit.INSTANCE, except that the movie and series playback branches return null when no player
 * exists.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;

import com.mega.flix.NativeGameActivity;
import com.unitvpro.Category;
import com.unitvpro.LiveStream;
import com.unitvpro.MainActivity;
import com.unitvpro.MovieCategoryActivity;
import com.unitvpro.MovieDetailsActivity;
import com.unitvpro.SearchActivity;
import com.unitvpro.SeriesDetailsActivity;
import com.unitvpro.TvPlayerActivity;

import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.concurrent.ThreadsKt;
import kotlin.NoWhenBranchMatchedException;
import android.view.View;

public final class ActionInvoker
implements ResultAction {
    /**
     * Which field holds the activity depends on the kind: kinds 0 to 3 and 11 read the activity
     * from first, and every other kind reads it from second.
     */
    public final Object first;
    public final Object second;

    /**
     * Stores its arguments crossed: the third argument becomes first and the first becomes second.
     * For example, new ActionInvoker(activity, 9, category) gives second = activity and first =
     * category, which is the layout case 9 casts.
     */
    public ActionInvoker(Object obj, int i, Object object) {
        this.kind = i;
        this.first = object;
        this.second = obj;
    }

    /**
     * Keeps the given order, with the MainActivity in first and the extra object in second. Kinds
     * 0 to 3 read their objects this way.
     */
    public ActionInvoker(MainActivity mainActivity, Object object, int n) {
        this.kind = n;
        this.first = mainActivity;
        this.second = object;
    }

    // Selects which action run() performs on the two captured objects.
    public final int kind;

    @Override
    public final Object run() {
        switch (this.kind) {
            // Any kind not listed below lands here. It sets the TvPlayerActivity's userInteracted
            // flag before delegating to the nested ActionInvoker held in first, and the nested
            // run's return value is dropped.
            default: {
                TvPlayerActivity tvPlayerActivity = (TvPlayerActivity) this.second;
                tvPlayerActivity.userInteracted = true;
                ((ActionInvoker) this.first).run();
                return Unit.INSTANCE;
            }
            // Chooses between reloading the current channel and switching to the clicked one. With
            // current id 5 and clicked id 5, it reloads 5. With clicked id 7 whose alternatives
            // include 5, it still reloads 5. With clicked id 7 and no match, or with nothing
            // current, it plays 7. Every path hides the panels afterwards.
            case 11: {
                TvPlayerActivity tvPlayerActivity = (TvPlayerActivity) this.first;
                LiveStream streamToPlay = (LiveStream) this.second;
                // MainActivity.currentStream is static, so it is shared with the main screen. A
                // null value sends the click straight to the plain play branch at the bottom.
                LiveStream currentStream = MainActivity.currentStream;
                if (currentStream != null) {
                    if (currentStream.getStreamId() == streamToPlay.getStreamId()) {
                        Toast.makeText(tvPlayerActivity, "Reloading channel...", Toast.LENGTH_SHORT).show();
                        TvPlayerActivity.playStream(tvPlayerActivity, currentStream, true, 8);
                        tvPlayerActivity.hidePanels();
                    } else {
                        List alt = streamToPlay.getAlternativeStreams();
                        // A null or empty alternatives list skips the scan and plays the clicked
                        // stream as a normal switch.
                        if (alt == null || alt.isEmpty()) {
                            TvPlayerActivity.playStream(tvPlayerActivity, streamToPlay, true, 8);
                            tvPlayerActivity.hidePanels();
                        } else {
                            // The current stream may be one of the clicked channel's alternatives.
                            boolean isAlt = false;
                            Iterator it = alt.iterator();
                            while (it.hasNext()) {
                                if (((LiveStream) it.next()).getStreamId() == currentStream.getStreamId()) {
                                    isAlt = true;
                                    break;
                                }
                            }
                            // A match reloads the alternative that is already playing instead of
                            // replacing it with the clicked channel's own stream.
                            if (isAlt) {
                                Toast.makeText(tvPlayerActivity, "Reloading channel...", Toast.LENGTH_SHORT).show();
                                TvPlayerActivity.playStream(tvPlayerActivity, currentStream, true, 8);
                                tvPlayerActivity.hidePanels();
                            } else {
                                TvPlayerActivity.playStream(tvPlayerActivity, streamToPlay, true, 8);
                                tvPlayerActivity.hidePanels();
                            }
                        }
                    }
                } else {
                    TvPlayerActivity.playStream(tvPlayerActivity, streamToPlay, true, 8);
                    tvPlayerActivity.hidePanels();
                }
                return Unit.INSTANCE;
            }
            // Performs the same steps as the default branch, under its own kind value.
            case 10: {
                TvPlayerActivity tvPlayerActivity = (TvPlayerActivity) this.second;
                tvPlayerActivity.userInteracted = true;
                ((ActionInvoker) this.first).run();
                return Unit.INSTANCE;
            }
            // Switches the player's channel list to the chosen category. The title view is checked
            // first, so a missing view throws before the query or the lists change.
            case 9: {
                TvPlayerActivity tvPlayerActivity = (TvPlayerActivity) this.second;
                Category category = (Category) this.first;
                TextView textView = tvPlayerActivity.tvCategoryTitle;
                if (textView != null) {
                    textView.setText(category.getCategoryName());
                    // The query is cleared on the activity and also passed as empty to
                    // loadChannels, so the new category opens unfiltered.
                    tvPlayerActivity.searchQuery = "";
                    tvPlayerActivity.loadChannels(category.getCategoryId(), "");
                    tvPlayerActivity.refreshChannels();
                    tvPlayerActivity.refreshCategories();
                    tvPlayerActivity.resetSelection();
                    tvPlayerActivity.hidePanels();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCategoryTitle");
                    throw null;
                }
                return Unit.INSTANCE;
            }
            // Starts the episode over once the prompt is answered. The countdown is cancelled
            // before the dialog is dismissed, so it cannot tick on after the dialog is gone.
            case 8: {
                SeriesDetailsActivity seriesDetailsActivity = (SeriesDetailsActivity) this.second;
                AlertDialogHandle alertDialogHandle = (AlertDialogHandle) this.first;
                CountDownTimer countDownTimer = seriesDetailsActivity.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                alertDialogHandle.dismiss();
                // playbackStarted is set even when there is no player. In that case run() returns
                // null instead of Unit.INSTANCE.
                seriesDetailsActivity.playbackStarted = true;
                ExoPlayer player = seriesDetailsActivity.player;
                if (player != null) {
                    // The ExoPlayer field is cast to PlayerEngine to reach seekToPosition and
                    // applyPlayWhenReady, so a player of any other type throws ClassCastException.
                    PlayerEngine engine = (PlayerEngine) player;
                    engine.seekToPosition(0L);
                    engine.applyPlayWhenReady(true);
                    engine.applyPlayWhenReady(true);
                    ImageView placeholder = seriesDetailsActivity.ivPlaceholder;
                    // A missing placeholder view throws only after playback has already been told
                    // to start from position 0.
                    if (placeholder == null) { Intrinsics.throwUninitializedPropertyAccessException("ivPlaceholder"); throw null; }
                    placeholder.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                }
                return null;

            }
            // Opens the details or live screen for a search result, putting in each intent the
            // extras that the target screen is given.
            case 7: {
                SearchActivity.SearchItem item = (SearchActivity.SearchItem) this.second;
                Context context = (Context) this.first;
                // Dispatch goes through the enum's ordinal. A type with no mapping throws
                // NoWhenBranchMatchedException.
                switch (SearchTypeMappings.$EnumSwitchMapping$0[item.getType().ordinal()]) {
                    case 1: {
                        Intent movieIntent = new Intent(context, MovieDetailsActivity.class);
                        movieIntent.putExtra("STREAM_ID", item.getId());
                        movieIntent.putExtra("MOVIE_NAME", item.getName());
                        movieIntent.putExtra("STREAM_ICON", item.getIcon());
                        // A result without a container falls back to "mp4", so the CONTAINER extra
                        // is never null.
                        String string = item.getContainer();
                        if (string == null) {
                            string = "mp4";
                        }
                        movieIntent.putExtra("CONTAINER", string);
                        movieIntent.putExtra("CATEGORY_ID", item.getCategoryId());
                        context.startActivity(movieIntent);
                        break;
                    }
                    case 2: {
                        Intent seriesIntent = new Intent(context, SeriesDetailsActivity.class);
                        seriesIntent.putExtra("SERIES_ID", item.getId());
                        seriesIntent.putExtra("SERIES_NAME", item.getName());
                        seriesIntent.putExtra("SERIES_COVER", item.getIcon());
                        seriesIntent.putExtra("CATEGORY_ID", item.getCategoryId());
                        context.startActivity(seriesIntent);
                        break;
                    }
                    case 3: {
                        Intent channelIntent = new Intent(context, MainActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity in
                        // the task. The activities above it are removed, and that instance
                        // receives PLAY_CHANNEL_ID through onNewIntent instead of a second copy
                        // being created.
                        channelIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        channelIntent.putExtra("PLAY_CHANNEL_ID", item.getId());
                        context.startActivity(channelIntent);
                        break;
                    }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                NativeGameActivity gameActivity = (NativeGameActivity) this.second;
                // Any open dialog is dismissed before the callback runs on a new thread.
                Dialog dialog = gameActivity.menuDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Kotlin's thread() is called with start true, isDaemon false, no class loader or
                // name, and priority -1, which leaves the default priority. The new thread runs
                // GameActionCallback off the main thread.
                ThreadsKt.thread(true, false, null, null, -1, new GameActionCallback(gameActivity, 0));
                return Unit.INSTANCE;
            }
            // Follows the same start-over sequence as kind 8, but for a movie: cancel the timer,
            // dismiss the dialog, set playbackStarted, seek to 0 and play. This branch also sets
            // the flag and returns null when there is no player.
            case 5: {
                MovieDetailsActivity movieDetailsActivity = (MovieDetailsActivity) this.second;
                AlertDialogHandle alertDialogHandle = (AlertDialogHandle) this.first;
                CountDownTimer countDownTimer = movieDetailsActivity.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                alertDialogHandle.dismiss();
                movieDetailsActivity.playbackStarted = true;
                ExoPlayer player = movieDetailsActivity.player;
                if (player != null) {
                    PlayerEngine engine = (PlayerEngine) player;
                    engine.seekToPosition(0L);
                    engine.applyPlayWhenReady(true);
                    engine.applyPlayWhenReady(true);
                    ImageView placeholder = movieDetailsActivity.ivPlaceholder;
                    if (placeholder == null) { Intrinsics.throwUninitializedPropertyAccessException("ivPlaceholder"); throw null; }
                    placeholder.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                }
                return null;

            }
            // currentCategoryId is written before tvPath is checked. If the view is missing, the
            // id has already changed when the exception is thrown.
            case 4: {
                MovieCategoryActivity movieCategoryActivity = (MovieCategoryActivity) this.second;
                Category currentCategory = (Category) this.first;
                movieCategoryActivity.userSelected = true;
                movieCategoryActivity.currentCategoryId = currentCategory.getCategoryId();
                TextView pathView = movieCategoryActivity.tvPath;
                if (pathView == null) { Intrinsics.throwUninitializedPropertyAccessException("tvPath"); throw null; }
                String formattedName = CategoryFilters.formatName(currentCategory.getCategoryName());
                // The path line shows the formatted name, while loadMovies receives the raw
                // category id stored just above.
                pathView.setText("Movies > " + formattedName);
                movieCategoryActivity.loadMovies(movieCategoryActivity.currentCategoryId);
                return Unit.INSTANCE;
            }
            // Sets the main screen's interaction flag before running the deferred action, so the
            // flag is already true while the action executes.
            case 3: {
                MainActivity mainActivity = (MainActivity) this.first;
                DeferredAction deferredAction = (DeferredAction) this.second;
                mainActivity.userInteracted = true;
                deferredAction.execute();
                return Unit.INSTANCE;
            }
            // Identical to kind 3; only the kind value differs.
            case 2: {
                MainActivity mainActivity = (MainActivity) this.first;
                DeferredAction deferredAction = (DeferredAction) this.second;
                mainActivity.userInteracted = true;
                deferredAction.execute();
                return Unit.INSTANCE;
            }
            // Applies a category picked on the main screen. It updates the label, closes the
            // category panel, and then selects the category by its id.
            case 1: {
                MainActivity mainActivity = (MainActivity) this.first;
                Category category = (Category) this.second;
                mainActivity.userInteracted = true;
                TextView textView = mainActivity.tvSelectedCategory;
                if (textView == null) { Intrinsics.throwUninitializedPropertyAccessException("tvSelectedCategory"); throw null; }
                textView.setText(category.getCategoryName());
                mainActivity.setCategoryPanelVisible(false);
                mainActivity.selectCategory(category.getCategoryId());
                return Unit.INSTANCE;
            }
            // Opens the movie category screen on the first category accepted by
            // CategoryFilters.isAdultCategory. It passes a fixed display name and sets
            // BYPASS_PASSWORD to true.
            case 0: {
                List list = (List) this.second;
                MainActivity mainActivity = (MainActivity) this.first;
                Category category = null;
                // The loop stops at the first match, and an empty list or no match leaves category
                // null.
                for (Object o : list) {
                    String name = ((Category) o).getCategoryName();
                    if (CategoryFilters.isAdultCategory(name)) {
                        category = (Category) o;
                        break;
                    }
                }
                Intent intent = new Intent(mainActivity, MovieCategoryActivity.class);
                String categoryId = category != null ? category.getCategoryId() : null;
                // Both "no match" and "a match with a null id" end up sending "-1" as CATEGORY_ID.
                if (categoryId == null) {
                    categoryId = "-1";
                }
                intent.putExtra("CATEGORY_ID", categoryId);
                intent.putExtra("CATEGORY_NAME", "Adultos");
                intent.putExtra("BYPASS_PASSWORD", true);
                mainActivity.startActivity(intent);
                return Unit.INSTANCE;
            }
        }
    }
}
