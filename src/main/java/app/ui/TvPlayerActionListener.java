/*
 * Routes clicks from the TV player's on-screen controls to actions on a TvPlayerActivity, with an
 * integer id picking the branch. Each branch reads or changes the activity's shared state, such as
 * the player, overlay views, search flag, category id and aspect ratio mode. Most of the work is
 * handed to activity methods such as loadChannels, scheduleOverlayHide and closeMenu. Some
 * branches build dialogs or popups whose own buttons get separate listener objects. The views and
 * the player must be initialised before a click arrives, or the branch throws
 * UninitializedPropertyAccessException naming the missing property.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.LiveStream;
import com.unitvpro.MainActivity;
import com.unitvpro.TvPlayerActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import com.unitvpro.R;

/** Handles the clicks of the TV player controls; actionId selects which control was pressed. */
public final class TvPlayerActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Ids 0 to 12 have their own case; any other value, negative
     * ones included, runs the default favorite toggle.
     */
    public final int actionId;
    /**
     * Activity whose fields and methods every branch reads or changes; it is set once by the
     * constructor.
     */
    public final TvPlayerActivity activity;

    public TvPlayerActionListener(int actionId, TvPlayerActivity activity) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /**
     * v is used only by the aspect ratio branch, as the popup anchor; every other branch works
     * from the activity alone.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.actionId;
        switch (i) {
            case 0:
                TvPlayerActivity tvActivity = this.activity;
                // The settings dialog uses the static MainActivity.currentStream, not a field of
                // this activity. With no current stream nothing opens, but the overlay hide is
                // still scheduled.
                LiveStream stream = MainActivity.currentStream;
                if (stream != null) {
                    View settingsView = LayoutInflater.from(tvActivity).inflate(R.layout.dialog_stream_settings, (ViewGroup) null);
                    AlertDialogHandle settingsDialog = new AlertBuilder(tvActivity).setView(settingsView).create();
                    Window window = settingsDialog.getWindow();
                    if (window != null) {
                        // Clearing the window background lets the inflated layout's own background
                        // show instead of the default dialog frame.
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    RadioGroup radioGroup = settingsView.findViewById(R.id.rg_settings_options);
                    View sendButton = settingsView.findViewById(R.id.btn_settings_send);
                    View closeButton = settingsView.findViewById(R.id.btn_settings_close);
                    // The send listener gets the radio group, root view, activity, stream and
                    // dialog, so it has what it needs to read the chosen option and reach the
                    // dialog.
                    sendButton.setOnClickListener(new StreamSettingsClickListener(radioGroup, settingsView, tvActivity, stream, settingsDialog, 2));
                    closeButton.setOnClickListener(new DialogDismissListener(settingsDialog, 17));
                    settingsDialog.show();
                }
                // Runs whether or not a dialog opened, so the overlay auto-hide timer restarts on
                // every press of this control.
                tvActivity.scheduleOverlayHide();
                return;
            case 1:
                TvPlayerActivity tvActivity2 = this.activity;
                // When no previous stream is recorded, a short toast is shown and playback is left
                // unchanged.
                LiveStream previousStream = tvActivity2.previousStream;
                if (previousStream != null) {
                    TvPlayerActivity.playStream(tvActivity2, previousStream, true, 8);
                } else {
                    Toast.makeText(tvActivity2, "No previous channel", Toast.LENGTH_SHORT).show();
                }
                tvActivity2.scheduleOverlayHide();
                return;
            case 2:
                TvPlayerActivity tvActivity3 = this.activity;
                ExoPlayer exoPlayer = tvActivity3.player;
                if (exoPlayer != null) {
                    String string = tvActivity3.getString(R.string.track_picker_audio);
                    // The audio picker passes 1 where the video pickers below pass 2, and its
                    // callback is built with 0 instead of 1.
                    DeviceInfo.showTrackPicker(tvActivity3, exoPlayer, string, 1, new OptionPickerCallback(tvActivity3, 0));
                    tvActivity3.scheduleOverlayHide();
                    return;
                }
                // A null player throws UninitializedPropertyAccessException naming "player". The
                // throw on the next line is never reached and only ends the branch.
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            case 3:
                TvPlayerActivity tvActivity4 = this.activity;
                // The lock control does nothing in this activity beyond the notice and restarting
                // the hide timer.
                Toast.makeText(tvActivity4, "Lock feature is unavailable in TV mode", Toast.LENGTH_SHORT).show();
                tvActivity4.scheduleOverlayHide();
                return;
            case 4:
                TvPlayerActivity tvActivity5 = this.activity;
                View view = tvActivity5.overlayLayout;
                if (view != null) {
                    // 8 is View.GONE: a gone overlay is shown, and any other visibility (VISIBLE
                    // or INVISIBLE) hides it.
                    if (view.getVisibility() == 8) {
                        tvActivity5.showOverlay();
                        return;
                    } else {
                        tvActivity5.hideOverlay();
                        // Cancels a hide still pending from scheduleOverlayHide, so it does not
                        // run again on the already hidden overlay.
                        tvActivity5.overlayHandler.removeCallbacks(tvActivity5.hideOverlayRunnable);
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("overlayLayout");
                    throw null;
                }
            case 5:
                TvPlayerActivity tvActivity6 = this.activity;
                // searchMode is raised before any view check, so it stays true even if a later
                // missing view throws.
                tvActivity6.searchMode = true;
                // Cancelling the pending auto-hide keeps the overlay up while the user types.
                tvActivity6.overlayHandler.removeCallbacks(tvActivity6.hideOverlayRunnable);
                View view2 = tvActivity6.searchKeyboardPanel;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                    View view3 = tvActivity6.sidebarMenu;
                    if (view3 != null) {
                        ViewGroup.LayoutParams layoutParams = view3.getLayoutParams();
                        // The sidebar is narrowed to 60 dp, and its four labels are blanked below.
                        layoutParams.width = tvActivity6.dpToPx(60);
                        // sidebarMenu is read again after the width is set; each null read throws
                        // with the same property name.
                        View view4 = tvActivity6.sidebarMenu;
                        if (view4 != null) {
                            view4.setLayoutParams(layoutParams);
                            ((TextView) tvActivity6.findViewById(R.id.tv_sidebar_label_1)).setText("");
                            ((TextView) tvActivity6.findViewById(R.id.tv_sidebar_label_2)).setText("");
                            ((TextView) tvActivity6.findViewById(R.id.tv_sidebar_label_3)).setText("");
                            ((TextView) tvActivity6.findViewById(R.id.tv_sidebar_label_4)).setText("");
                            View view5 = tvActivity6.rvCategories;
                            if (view5 != null) {
                                view5.setVisibility(View.GONE);
                                TextView textView = tvActivity6.etSearchChannels;
                                if (textView != null) {
                                    textView.setText("");
                                    // Clearing the field and loading category "0" with an empty
                                    // query starts the search from the same category that case 10
                                    // titles All Channels.
                                    tvActivity6.loadChannels("0", "");
                                    ViewGroup viewGroup = tvActivity6.searchKeyboardGrid;
                                    if (viewGroup != null) {
                                        // Focus goes to the grid's third child (index 2), so D-pad
                                        // input lands in the keyboard. A grid with fewer than
                                        // three children leaves focus where it was, without error.
                                        View childAt = viewGroup.getChildAt(2);
                                        if (childAt != null) {
                                            childAt.requestFocus();
                                            return;
                                        }
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("searchKeyboardGrid");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("etSearchChannels");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("rvCategories");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sidebarMenu");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("sidebarMenu");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("searchKeyboardPanel");
                throw null;
            case 6:
                TvPlayerActivity tvActivity7 = this.activity;
                ExoPlayer exoPlayer2 = tvActivity7.player;
                if (exoPlayer2 != null) {
                    String string2 = tvActivity7.getString(R.string.track_picker_video);
                    // Unlike the audio picker, this branch returns without scheduling the overlay
                    // hide.
                    DeviceInfo.showTrackPicker(tvActivity7, exoPlayer2, string2, 2, new OptionPickerCallback(tvActivity7, 1));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            case 7:
                TvPlayerActivity tvActivity8 = this.activity;
                // Showing and hiding the channel list is left entirely to the activity; no overlay
                // timer is touched here.
                tvActivity8.toggleChannelList();
                return;
            case 8:
                TvPlayerActivity tvActivity9 = this.activity;
                View schedulesView = LayoutInflater.from(tvActivity9).inflate(R.layout.dialog_schedules, (ViewGroup) null);
                AlertDialogHandle schedulesDialog = new AlertBuilder(tvActivity9).setView(schedulesView).create();
                Window schedulesWindow = schedulesDialog.getWindow();
                if (schedulesWindow != null) {
                    schedulesWindow.setBackgroundDrawableResource(android.R.color.transparent);
                }
                RecyclerView recyclerView = schedulesView.findViewById(R.id.rv_schedules);
                TextView textView2 = schedulesView.findViewById(R.id.tv_schedules_empty);
                View closeSchedulesButton = schedulesView.findViewById(R.id.btn_schedules_close);
                // The loaded programs are copied into a fresh list, and that copy is what the
                // adapter receives.
                ArrayList programs = ScheduleStore.loadPrograms(tvActivity9);
                ArrayList items = new ArrayList<>(programs);
                // An empty list hides the RecyclerView and shows the empty text instead; the
                // adapter is still attached either way.
                if (items.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    textView2.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.GONE);
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(tvActivity9));
                // The callback is built before the adapter exists, so it receives this holder, and
                // the adapter is stored into element right after. Once clicks arrive, the callback
                // can reach the adapter through the holder.
                Ref.ObjectRef dialogHolder = new Ref.ObjectRef();
                ChannelAdapter channelAdapter = new ChannelAdapter(items, new ChannelSelectCallback(tvActivity9, recyclerView, textView2, dialogHolder, 3));
                dialogHolder.element = channelAdapter;
                recyclerView.setAdapter(channelAdapter);
                closeSchedulesButton.setOnClickListener(new DialogDismissListener(schedulesDialog, 18));
                schedulesDialog.show();
                // Focusing the close button after show gives the D-pad a starting point inside the
                // dialog; closeMenu runs afterwards.
                closeSchedulesButton.requestFocus();
                tvActivity9.closeMenu();
                return;
            case 9:
                TvPlayerActivity tvActivity10 = this.activity;
                // The query is cleared before loading category "-1", the same id the favorite
                // toggle checks before reloading. The sidebar, categories and menu are then
                // closed.
                tvActivity10.searchQuery = "";
                tvActivity10.loadChannels("-1", "");
                tvActivity10.collapseSidebar();
                tvActivity10.hideCategories();
                tvActivity10.closeMenu();
                return;
            case 10:
                TvPlayerActivity tvActivity11 = this.activity;
                TextView textView3 = tvActivity11.tvCategoryTitle;
                if (textView3 != null) {
                    // Sets the header first. The remaining steps match case 9, except that
                    // category "0" is loaded instead of "-1".
                    textView3.setText("All Channels");
                    tvActivity11.searchQuery = "";
                    tvActivity11.loadChannels("0", "");
                    tvActivity11.collapseSidebar();
                    tvActivity11.hideCategories();
                    tvActivity11.closeMenu();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("tvCategoryTitle");
                throw null;
            case 11:
                TvPlayerActivity tvActivity12 = this.activity;
                ExoPlayer exoPlayer3 = tvActivity12.player;
                if (exoPlayer3 != null) {
                    String string3 = tvActivity12.getString(R.string.track_picker_video);
                    // Same picker, title, track argument and callback as case 6, so both controls
                    // behave alike.
                    DeviceInfo.showTrackPicker(tvActivity12, exoPlayer3, string3, 2, new OptionPickerCallback(tvActivity12, 1));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            case 12:
                TvPlayerActivity tvActivity13 = this.activity;
                // The popup is anchored to the clicked view v, so it opens next to that control.
                PopupMenu popupMenu = new PopupMenu(tvActivity13, v);
                // Menu item ids 1 to 4 match the aspectRatioMode values they are checked against,
                // so the current mode's item shows ticked. For example, mode 3 ticks only "16:9",
                // and a mode outside 1 to 4 leaves all four unticked.
                MenuItem normalItem = popupMenu.getMenu().add(0, 1, 0, "Normal");
                normalItem.setCheckable(true);
                normalItem.setChecked(tvActivity13.aspectRatioMode == 1);
                MenuItem fullScreenItem = popupMenu.getMenu().add(0, 2, 1, "Tela Cheia");
                fullScreenItem.setCheckable(true);
                fullScreenItem.setChecked(tvActivity13.aspectRatioMode == 2);
                MenuItem wideItem = popupMenu.getMenu().add(0, 3, 2, "16:9");
                wideItem.setCheckable(true);
                wideItem.setChecked(tvActivity13.aspectRatioMode == 3);
                MenuItem classicItem = popupMenu.getMenu().add(0, 4, 3, "4:3");
                classicItem.setCheckable(true);
                classicItem.setChecked(tvActivity13.aspectRatioMode == 4);
                // AspectRatioMenuListener is built with only the activity; the picked item reaches
                // it through the click callback.
                popupMenu.setOnMenuItemClickListener(new AspectRatioMenuListener(tvActivity13));
                popupMenu.show();
                tvActivity13.scheduleOverlayHide();
                return;
            default:
                TvPlayerActivity tvActivity14 = this.activity;
                LiveStream current = MainActivity.currentStream;
                if (current != null) {
                    // Toggles by stream id, then refreshFavoriteState is called with the same
                    // stream.
                    FavoritesStore.toggleFavorite(tvActivity14, current.getStreamId());
                    tvActivity14.refreshFavoriteState(current);
                    // Reload the favorites list if it is the one being shown
                    if (Intrinsics.areEqual(tvActivity14.currentCategoryId, "-1")) {
                        tvActivity14.loadChannels("-1", "");
                    }
                    // The toast text comes from re-reading the stored ids after the toggle: if the
                    // id is now present it was added, otherwise removed. The 0 duration equals
                    // Toast.LENGTH_SHORT.
                    int streamId = current.getStreamId();
                    Toast.makeText(tvActivity14,
                            FavoritesStore.getFavoriteIds(tvActivity14).contains(Integer.valueOf(streamId)) ? "Added to favorites"
                            : "Removido dos favoritos", 0).show();
                }
                // Runs even when there is no current stream, restarting the auto-hide timer.
                tvActivity14.scheduleOverlayHide();
                return;
        }
    }
}
