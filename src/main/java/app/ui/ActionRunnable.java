/*
 * Runs one of many small actions, chosen by the integer kind given at construction, on the objects
 * held in target and payload. run() switches on kind, casts target and payload to the types that
 * case expects, and performs a single step: a player event, a playback-state update, a surface
 * swap, a netplay monitor loop, or a screen update in one of several activities (EPG details,
 * retro game list, feedback toasts, blocked screen, renewal dialog). The caller must pair each
 * kind with target and payload of the matching types, or the casts throw ClassCastException. Any
 * throwable escaping a case is rethrown unchanged through sneakyThrow. Cases that touch views must
 * run on the main thread, as Android requires, while case 15 sleeps in a loop and posts its UI
 * work through runOnUiThread.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.mega.flix.NativeGameActivity;
import com.unitvpro.BlockedActivity;
import com.unitvpro.Category;
import com.unitvpro.ConfigResponse;
import com.unitvpro.EpgListing;
import com.unitvpro.FeedbackResponse;
import com.unitvpro.KidsCategoryActivity;
import com.unitvpro.MacResponse;
import com.unitvpro.MainActivity;
import com.unitvpro.MovieDetailsActivity;
import com.unitvpro.ResolvedFeedback;
import com.unitvpro.RetroGamesResponse;
import com.unitvpro.SecurityUtils;
import com.unitvpro.SeriesDetailsActivity;
import com.unitvpro.SettingsActivity;
import com.unitvpro.ShortEpgResponse;
import com.unitvpro.SplashActivity;
import com.unitvpro.TvPlayerActivity;
import com.unitvpro.UnitVApp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import com.unitvpro.R;

/**
 * Immutable action holder: all three fields are final, set once in the constructor and only read
 * by run().
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 27 each have their own case, and any other value
     * takes the default branch, which shows a feedback toast in a TvPlayerActivity.
     */
    public final int kind;
    /**
     * In most cases this is the object acted on, but in cases 10, 14, 21, 27 and default it holds
     * a response and payload holds the activity.
     */
    public final Object target;
    /**
     * Second object for the action; its type depends on kind, as does whether it may be null
     * (cases 14, 21, 27 and default accept a null response in target instead).
     */
    public final Object payload;

    /**
     * The parameter order is target, kind, payload, unlike the field order, so callers must pass
     * the kind second.
     */
    public ActionRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The whole switch sits in one try because run() cannot declare checked exceptions;
        // Thread.sleep in case 15 can throw InterruptedException, which leaves through sneakyThrow
        // unwrapped.
        try {
            switch (this.kind) {
                case 0: {
                    Releasable releasable = (Releasable) this.target;
                    Runnable task = (Runnable) this.payload;
                    // The task runs first and release() sits in finally, so the releasable is
                    // released even when the task throws; that exception still propagates to the
                    // caller afterwards.
                    try {
                        task.run();
                    } finally {
                        releasable.release();
                    }
                    return;
                }
                case 1: {
                    PlayerHost playerHost = (PlayerHost) this.target;
                    // Waits until the lock is free before posting the event
                    synchronized ((PlaybackLock) this.payload) {
                    }
                    // Runs only after the lock above has been taken and given back, so the event
                    // is sent after whoever held it has finished.
                    PlayerComponent component = playerHost.component;
                    MessageQueue messageQueue = component.player.eventQueue;
                    // Sends code 1013 with an ErrorEvent(3), tagged with the event the queue
                    // builds for the period key its tracker currently holds.
                    messageQueue.send(messageQueue.eventFor((PeriodKey) messageQueue.periodTracker.current), 1013, new ErrorEvent(3));
                    return;
                }
                case 2: {
                    PlayerSession session = (PlayerSession) this.target;
                    PendingItem pendingItem = (PendingItem) this.payload;
                    PlayerHost playerHost = ((PlayerState) session.owner).host;
                    Handler handler = playerHost.handler;
                    // With no handler the pending item is dropped without notice; otherwise a
                    // UiTask of kind 2 carries it to the handler's thread.
                    if (handler != null) {
                        handler.post(new UiTask(playerHost, pendingItem, 2));
                    }
                    return;
                }
                case 3: {
                    StreamSource source = (StreamSource) this.target;
                    Uri uri = (Uri) this.payload;
                    // The flag is cleared before load(uri), so if load throws the source is still
                    // left marked as not pending.
                    source.pending = false;
                    source.load(uri);
                    return;
                }
                case 4: {
                    LogTag logTag = (LogTag) this.target;
                    PlaybackInfoUpdate playbackInfoUpdate = (PlaybackInfoUpdate) this.payload;
                    // Updates are counted down: each carries operationCount, and only the one that
                    // brings pendingCount to zero is applied. Example: pendingCount 3, an update
                    // with operationCount 2 leaves 1 and only records its reason; the next update
                    // with 1 leaves 0 and is applied.
                    int remaining = logTag.pendingCount -= playbackInfoUpdate.operationCount;
                    // A reason is latched until applied: a later update without one keeps the
                    // earlier reason, and one with a reason overwrites it.
                    if (playbackInfoUpdate.hasReason) {
                        logTag.pendingReason = playbackInfoUpdate.reason;
                        logTag.hasPendingReason = true;
                    }
                    if (remaining == 0) {
                        MediaTimeline timeline = ((PlayerInfo) playbackInfoUpdate.info).timeline;
                        // Moving from a non-empty timeline to an empty one resets the masked index
                        // to -1 and the masked position to 0.
                        if (!logTag.currentInfo.timeline.isEmpty() && timeline.isEmpty()) {
                            logTag.maskIndex = -1;
                            logTag.maskPosition = 0L;
                        }
                        if (!timeline.isEmpty()) {
                            List list = Arrays.asList(((PlaylistSnapshot) timeline).timelines);
                            // The playlist must supply one timeline per holder; a length mismatch
                            // makes checkArgument throw IllegalArgumentException, before any
                            // holder is touched.
                            Assertions.checkArgument(list.size() == logTag.holders.size());
                            for (int index = 0; index < list.size(); index++) {
                                ((SourceHolder) logTag.holders.get(index)).timeline = (MediaTimeline) list.get(index);
                            }
                        }
                        // Stays at C.TIME_UNSET unless a position discontinuity is found below.
                        long newPosition = C.TIME_UNSET;
                        boolean positionDiscontinuity;
                        if (logTag.hasPendingReason) {
                            // positionDiscontinuity is true only when the period key or the start
                            // position differs from the current info.
                            if (((PlayerInfo) playbackInfoUpdate.info).periodKey.equals(logTag.currentInfo.periodKey)
                                    && ((PlayerInfo) playbackInfoUpdate.info).startPosition == logTag.currentInfo.currentPosition) {
                                positionDiscontinuity = false;
                            } else {
                                positionDiscontinuity = true;
                            }
                            if (positionDiscontinuity) {
                                // For a non-ad period in a non-empty timeline, the new position
                                // adds the period's positionOffset, looked up by uid into the
                                // reused scratchPeriod; ad periods or an empty timeline keep
                                // startPosition as given.
                                if (!timeline.isEmpty() && !((PlayerInfo) playbackInfoUpdate.info).periodKey.isAd()) {
                                    PlayerInfo playerInfo = (PlayerInfo) playbackInfoUpdate.info;
                                    PeriodKey periodKey = playerInfo.periodKey;
                                    long startPosition = playerInfo.startPosition;
                                    Object uid = periodKey.uid;
                                    TimelinePeriod period = logTag.scratchPeriod;
                                    timeline.getPeriod(uid, period);
                                    // Example: startPosition 5000 and positionOffset 2000 give
                                    // newPosition 7000.
                                    newPosition = startPosition + period.positionOffset;
                                } else {
                                    newPosition = ((PlayerInfo) playbackInfoUpdate.info).startPosition;
                                }
                            }
                        } else {
                            // Without a latched reason no discontinuity is reported, whatever the
                            // positions are.
                            newPosition = C.TIME_UNSET;
                            positionDiscontinuity = false;
                        }
                        // The flag is cleared before applying so the next batch starts without a
                        // reason; pendingReason itself keeps its old value but is ignored until
                        // the flag is set again.
                        logTag.hasPendingReason = false;
                        // Hands the merged info, discontinuity flag, latched reason and computed
                        // position to applyInfo.
                        logTag.applyInfo((PlayerInfo) playbackInfoUpdate.info, 1, positionDiscontinuity, logTag.pendingReason, newPosition, -1, false);
                    }
                    return;
                }
                case 5: {
                    PlayerRequest playerRequest = (PlayerRequest) this.target;
                    StreamRequest streamRequest = (StreamRequest) this.payload;
                    PlayerSession playerSession = playerRequest.session;
                    Uri uri = streamRequest.uri;
                    ((StreamSource) ((StreamCache) playerSession.owner).tracker.sources.get(uri)).refresh(true);
                    return;
                }
                case 6: {
                    KidsCategoryActivity kidsCategoryActivity = (KidsCategoryActivity) this.target;
                    ArrayList arrayList = (ArrayList) this.payload;
                    ArrayList list = kidsCategoryActivity.items;
                    // The list is cleared and refilled in place rather than replaced, so any other
                    // holder of this same list object sees the new items.
                    list.clear();
                    list.addAll(arrayList);
                    kidsCategoryActivity.showCategory("todos", "Todos");
                    return;
                }
                case 7: {
                    MainActivity activity = (MainActivity) this.target;
                    String message = (String) this.payload;
                    // The pending tab-loading task is cleared before the overlay is shown with the
                    // message.
                    activity.tabLoadingTask = null;
                    TextView messageView = activity.tvTabLoadingMessage;
                    if (messageView == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException always throws, so
                        // the throw null after it is never reached; a view field still null here
                        // fails with UninitializedPropertyAccessException naming that field. The
                        // same guard repeats for every view field below.
                        Intrinsics.throwUninitializedPropertyAccessException("tvTabLoadingMessage");
                        throw null;
                    }
                    messageView.setText(message);
                    View overlay = activity.tabLoadingOverlay;
                    if (overlay == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tabLoadingOverlay");
                        throw null;
                    }
                    overlay.setVisibility(View.VISIBLE);
                    return;
                }
                case 8: {
                    MainActivity activity = (MainActivity) this.target;
                    List list = (List) this.payload;
                    // Inflated with a null root, so the layout's own root parameters are not
                    // applied from a parent; the dialog uses a full-screen translucent theme
                    // without a title bar.
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_message, null);
                    Dialog dialog = new AlertBuilder(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
                            .setView(dialogView).create();
                    ImageView imageView = dialogView.findViewById(R.id.iv_message_icon);
                    // The icon view is optional in the layout and is tinted only when present,
                    // whereas the title, body and button views are used without a null check.
                    if (imageView != null) {
                        imageView.setImageResource(android.R.drawable.checkbox_on_background);
                        imageView.setImageTintList(ColorStateList.valueOf(-11751600));
                    }
                    TextView textView = dialogView.findViewById(R.id.tv_message_title);
                    textView.setText("ISSUE RESOLVED");
                    TextView textView2 = dialogView.findViewById(R.id.tv_message_body);
                    StringBuilder stringBuilder = new StringBuilder("Hello! The issue you reported was resolved by our team:\n\n");
                    // Each resolved item becomes one line. mediaType "filmes" maps to Movie,
                    // "series" to Series, and any other value, null included, to Channel; for
                    // example a "series" item named Alpha with problem "no audio" gives "•
                    // [Series] Alpha - no audio".
                    for (ResolvedFeedback resolvedFeedback : (List<ResolvedFeedback>) list) {
                        String mediaType = resolvedFeedback.getMediaType();
                        String label = Intrinsics.areEqual(mediaType, "filmes") ? "Movie"
                                : Intrinsics.areEqual(mediaType, "series") ? "Series" : "Channel";
                        String channelName = resolvedFeedback.getChannelName();
                        String problemType = resolvedFeedback.getProblemType();
                        stringBuilder.append(new StringBuilder("\u2022 [").append(label).append("] ").append(channelName).append(" - ").append(problemType)
                                .append("\n").toString());
                    }
                    textView2.setText(stringBuilder.toString());
                    Button button = dialogView.findViewById(R.id.btn_message_ok);
                    button.setText("ENTENDI");
                    // The listener gets the dialog, the resolved list and the activity, so
                    // dismissing the dialog can act on the same items shown in it.
                    button.setOnClickListener(new ResolvedDialogListener(dialog, list, activity, 1));
                    dialog.show();
                    // Focus is requested after show(), once the dialog's views are attached to a
                    // window.
                    button.requestFocus();
                    return;
                }
                case 9: {
                    MainActivity activity = (MainActivity) this.target;
                    BlockedInfo blockedInfo = (BlockedInfo) this.payload;
                    SharedCompanion companion = MainActivity.Companion;
                    UnitVApp app = UnitVApp.instance;
                    // The same status code and blocked flag are set in case 25, so both paths
                    // leave the app in the same blocked state.
                    UnitVApp.statusCode = 56909;
                    // The blocked flag is stored before the blocked screen starts; the message
                    // travels as the EXTRA_MESSAGE extra, and finish() closes this activity after
                    // the launch.
                    SecurityUtils.INSTANCE.setBlocked(activity, true);
                    String message = blockedInfo.message;
                    Intent intent = new Intent(activity, BlockedActivity.class);
                    intent.setFlags(335577088);
                    intent.putExtra("EXTRA_MESSAGE", message);
                    ((Context) activity).startActivity(intent);
                    ((Activity) activity).finish();
                    return;
                }
                case 10: {
                    ConfigResponse config = (ConfigResponse) this.target;
                    MainActivity activity = (MainActivity) this.payload;
                    Integer netplayEnabled = config.getNetplay_enabled();
                    // A missing netplay_enabled counts as 1, so the button shows by default; only
                    // the value 1 shows it, and 0 or any other number hides it with GONE.
                    boolean showOnlineRooms = (netplayEnabled != null ? netplayEnabled.intValue() : 1) == 1;
                    View onlineRoomsButton = activity.btnRetroOnlineRooms;
                    if (onlineRoomsButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnRetroOnlineRooms");
                        throw null;
                    }
                    onlineRoomsButton.setVisibility(showOnlineRooms ? View.VISIBLE : View.GONE);
                    return;
                }
                case 11: {
                    MainActivity activity = (MainActivity) this.target;
                    HttpResponse response = (HttpResponse) this.payload;
                    // One shared empty list serves both a success whose games are null and the
                    // failure path's adapter reset.
                    List emptyList = CollectionsKt.emptyList();
                    View progress = activity.pbRetroLoading;
                    if (progress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pbRetroLoading");
                        throw null;
                    }
                    // The spinner is hidden first, on every outcome.
                    progress.setVisibility(View.GONE);
                    RetroGamesResponse body = (RetroGamesResponse) response.body;
                    // Success needs all three: a successful HTTP status, a non-null body and the
                    // body's success flag; failing any one shows the error text instead.
                    if (response.raw.isSuccessful() && body != null && body.getSuccess()) {
                        List games = body.getGames();
                        activity.retroGames = games != null ? games : emptyList;
                        activity.showRetroGames();
                    } else {
                        TextView emptyView = activity.tvRetroEmpty;
                        if (emptyView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvRetroEmpty");
                            throw null;
                        }
                        String message;
                        // Falls back to the fixed error text when the body or its message is null.
                        if (body == null || (message = body.getMessage()) == null) {
                            message = "Error loading the game list";
                        }
                        emptyView.setText(message);
                        View emptyView2 = activity.tvRetroEmpty;
                        if (emptyView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvRetroEmpty");
                            throw null;
                        }
                        emptyView2.setVisibility(View.VISIBLE);
                        RetroGameAdapter adapter = activity.retroGameAdapter;
                        // The adapter may not exist yet; when it does, its items are swapped for
                        // the empty list and refreshed, so stale games from an earlier load
                        // disappear.
                        if (adapter != null) {
                            adapter.items = emptyList;
                            adapter.refresh();
                        }
                    }
                    return;
                }
                case 12: {
                    MainActivity activity = (MainActivity) this.target;
                    Throwable error = (Throwable) this.payload;
                    View progress = activity.pbRetroLoading;
                    if (progress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pbRetroLoading");
                        throw null;
                    }
                    progress.setVisibility(View.GONE);
                    TextView emptyView = activity.tvRetroEmpty;
                    if (emptyView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvRetroEmpty");
                        throw null;
                    }
                    // String concatenation turns a null error message into "Connection failed:
                    // null".
                    emptyView.setText("Connection failed: " + error.getMessage());
                    View emptyView2 = activity.tvRetroEmpty;
                    if (emptyView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvRetroEmpty");
                        throw null;
                    }
                    emptyView2.setVisibility(View.VISIBLE);
                    // Same reset as the failure branch of case 11: hide spinner, show the message,
                    // empty the adapter if one exists.
                    RetroGameAdapter adapter = activity.retroGameAdapter;
                    if (adapter != null) {
                        adapter.items = CollectionsKt.emptyList();
                        adapter.refresh();
                    }
                    return;
                }
                case 13: {
                    EventConsumer consumer = (EventConsumer) this.target;
                    // Forwards the payload event to the consumer unchanged.
                    consumer.accept((Event) this.payload);
                    return;
                }
                case 14: {
                    FeedbackResponse feedbackResponse = (FeedbackResponse) this.target;
                    MovieDetailsActivity activity = (MovieDetailsActivity) this.payload;
                    // A null response, or any status other than exactly "success", shows the error
                    // toast; cases 21 and default use the same test.
                    if (feedbackResponse != null && Intrinsics.areEqual(feedbackResponse.getStatus(), "success")) {
                        Toast.makeText(activity, "Feedback sent successfully!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Error sending feedback", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                case 15: {
                    NativeGameActivity nativeGameActivity = (NativeGameActivity) this.target;
                    NetplayMonitor netplayMonitor = (NetplayMonitor) this.payload;
                    NativeGameActivity.log("INFO", "Netplay monitor thread iniciada (Player " + nativeGameActivity.playerNumber + ")");
                    // The loop keeps three pieces of local state: seconds waited, whether the
                    // first frame arrived, and whether the delay warning was already posted.
                    float waitedSeconds = 0.0f;
                    boolean firstFrameReceived = false;
                    boolean delayWarned = false;
                    // Each pass takes about 500 ms, so waitedSeconds tracks the seconds spent
                    // waiting for the first frame.
                    while (netplayMonitor.running.get()) {
                        // The first frame counts as received once the monitor's receivedFrames
                        // counter is above zero; the resume task of kind 11 is posted only once,
                        // guarded by firstFrameReceived.
                        if (!firstFrameReceived && netplayMonitor.receivedFrames.get() > 0) {
                            NativeGameActivity.log("INFO",
                                    "Player " + nativeGameActivity.playerNumber + ": First lockstep frame received! Resuming emulation.");
                            nativeGameActivity.runOnUiThread(new NetplayUiTask(nativeGameActivity, 11));
                            firstFrameReceived = true;
                        } else if (!firstFrameReceived) {
                            // waitedSeconds passes 12 on the 25th pass (12.5), roughly 12.5 s in.
                            // The warning is posted once only, guarded by delayWarned.
                            waitedSeconds += 0.5f;
                            if (waitedSeconds > 12.0f && !delayWarned) {
                                NativeGameActivity.log("WARN",
                                        "Player " + nativeGameActivity.playerNumber + ": Delay >12s waiting for inputs. Firewall?");
                                nativeGameActivity.runOnUiThread(new NetplayUiTask(nativeGameActivity, 12));
                                delayWarned = true;
                            }
                        }
                        // The stall check runs only after the first frame and fires on every pass
                        // while stalled is true, so the kind 13 task may be posted every 500 ms.
                        if (firstFrameReceived && netplayMonitor.stalled) {
                            nativeGameActivity.runOnUiThread(new NetplayUiTask(nativeGameActivity, 13));
                        }
                        // An interrupt during sleep throws InterruptedException, which ends the
                        // loop through sneakyThrow without the connection-lost report below.
                        Thread.sleep(500L);
                    }
                    // The loop ends when running turns false; connection loss is reported only if
                    // a first frame had arrived, otherwise the thread exits quietly.
                    if (firstFrameReceived) {
                        NativeGameActivity.log("ERROR", "Netplay lockstep: connection lost");
                        nativeGameActivity.runOnUiThread(new NetplayUiTask(nativeGameActivity, 14));
                    }
                    return;
                }
                case 16: {
                    ResponseWrapper responseWrapper = (ResponseWrapper) this.target;
                    ResultCallback callback = (ResultCallback) this.payload;
                    // Passes the wrapper's result to the callback on whatever thread runs this
                    // action.
                    callback.onResult(responseWrapper.getResult());
                    return;
                }
                case 17: {
                    // Delegates to the static PlayerView.showImage with the view and bitmap.
                    PlayerView.showImage((PlayerView) this.target, (Bitmap) this.payload);
                    return;
                }
                case 18: {
                    ControllerHost controllerHost = (ControllerHost) this.target;
                    // Forwards the track choice to the controller host.
                    controllerHost.select((TrackChoice) this.payload);
                    return;
                }
                case 19: {
                    TypefaceCallback callback = (TypefaceCallback) this.target;
                    // Hands the loaded typeface to the callback.
                    callback.applyTypeface((Typeface) this.payload);
                    return;
                }
                case 20: {
                    SeriesDetailsActivity activity = (SeriesDetailsActivity) this.target;
                    ArrayList suggestions = (ArrayList) this.payload;
                    RecyclerView recyclerView = activity.rvSuggested;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rvSuggested");
                        throw null;
                    }
                    // A new adapter built from the suggestion list replaces whatever adapter the
                    // list view had.
                    recyclerView.setAdapter(new RecyclerAdapter((ActivityContext) (Object) activity, suggestions, 8));
                    return;
                }
                case 21: {
                    FeedbackResponse feedbackResponse = (FeedbackResponse) this.target;
                    SeriesDetailsActivity activity = (SeriesDetailsActivity) this.payload;
                    if (feedbackResponse != null && Intrinsics.areEqual(feedbackResponse.getStatus(), "success")) {
                        Toast.makeText(activity, "Feedback sent successfully!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Error sending feedback", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                case 22: {
                    SettingsActivity settingsActivity = (SettingsActivity) this.target;
                    MacResponse macResponse = (MacResponse) this.payload;
                    int requestCode = SettingsActivity.REQUEST_CODE;
                    // Duration 1 equals Toast.LENGTH_LONG.
                    Toast.makeText(settingsActivity, "Payment was not detected or is still being processed. Please wait a moment.",
                            1).show();
                    String message = macResponse.getMessage();
                    // A null message falls back to the expiry text and a null renew URL becomes an
                    // empty string, while the pix key, pix type and billing value are passed on as
                    // they are, null or not.
                    String text = message == null ? "Your subscription has expired." : message;
                    String string = macResponse.getRenew_url();
                    settingsActivity.showRenewDialog(string == null ? "" : string, text, macResponse.getPix_key(),
                            macResponse.getPix_type(), macResponse.getBilling_value());
                    return;
                }
                case 23: {
                    SurfaceHolderWrapper surfaceHolderWrapper = (SurfaceHolderWrapper) this.target;
                    SurfaceTexture surfaceTexture = (SurfaceTexture) this.payload;
                    SurfaceTexture oldTexture = surfaceHolderWrapper.texture;
                    Surface oldSurface = surfaceHolderWrapper.surface;
                    // The new Surface wraps the given texture and both are stored before listeners
                    // are told, so the holder already describes the new surface during the loop.
                    Surface surface = new Surface(surfaceTexture);
                    surfaceHolderWrapper.texture = surfaceTexture;
                    surfaceHolderWrapper.surface = surface;
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added during
                    // the loop are not given this surface.
                    for (PlayerComponent component : (CopyOnWriteArrayList<PlayerComponent>) surfaceHolderWrapper.listeners) {
                        component.player.setSurface(surface);
                    }
                    // The old texture and surface are released only after every listener has been
                    // switched to the new surface; on the first call both are null and nothing is
                    // released.
                    if (oldTexture != null) {
                        oldTexture.release();
                    }
                    if (oldSurface != null) {
                        oldSurface.release();
                    }
                    return;
                }
                case 24: {
                    SplashActivity splashActivity = (SplashActivity) this.target;
                    Throwable error = (Exception) this.payload;
                    // The exception's message is shown in a long toast; a null message appears as
                    // "null".
                    Toast.makeText(splashActivity, "Error starting installation: " + error.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                case 25: {
                    Activity context = (SplashActivity) this.target;
                    BlockedInfo blockedInfo = (BlockedInfo) this.payload;
                    UnitVApp app = UnitVApp.instance;
                    // Same blocked state as case 9, but the blocked screen is opened through
                    // CoroutineScopes.showBlocked and this splash activity then finishes.
                    UnitVApp.statusCode = 56909;
                    SecurityUtils.INSTANCE.setBlocked(context, true);
                    int requestCode = BlockedActivity.REQUEST_CODE;
                    CoroutineScopes.showBlocked(context, blockedInfo.message);
                    context.finish();
                    return;
                }
                case 26: {
                    TvPlayerActivity activity = (TvPlayerActivity) this.target;
                    Category category = (Category) this.payload;
                    // The pending category task is cleared whether or not the category is then
                    // shown.
                    activity.categoryTask = null;
                    // A category for which CategoryFilters.isLocked returns true is shown only
                    // after the user has interacted; otherwise nothing changes on screen.
                    if (!CategoryFilters.isLocked(category.getCategoryName()) || activity.userInteracted) {
                        TextView textView = activity.tvCategoryTitle;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvCategoryTitle");
                            throw null;
                        }
                        textView.setText(category.getCategoryName());
                        // The search query is reset and the category loaded with an empty query,
                        // so an earlier search does not filter the new category.
                        activity.searchQuery = "";
                        activity.loadCategory(category.getCategoryId(), "");
                        activity.updateList();
                    }
                    return;
                }
                case 27: {
                    ShortEpgResponse shortEpgResponse = (ShortEpgResponse) this.target;
                    TvPlayerActivity activity = (TvPlayerActivity) this.payload;
                    String nextStart = "";
                    List<EpgListing> epgListings;
                    if (shortEpgResponse != null) {
                        epgListings = shortEpgResponse.getEpgListings();
                    } else {
                        epgListings = null;
                    }
                    if (epgListings != null && !epgListings.isEmpty()) {
                        // EPG timestamps are in seconds, so now is in seconds too, and every value
                        // is multiplied by 1000 before it becomes a Date formatted as hours and
                        // minutes.
                        DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        long now = System.currentTimeMillis() / 1000L;
                        Iterator<EpgListing> iterator = epgListings.iterator();
                        // Index of the listing airing now, or -1 if none
                        int currentIndex = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                currentIndex = -1;
                                break;
                            }
                            EpgListing epgListing = iterator.next();
                            Long startTimestamp = epgListing.getStartTimestamp();
                            // For matching, a missing start counts as 0 and a missing stop as
                            // Long.MAX_VALUE, so a listing with no stop is current from its start
                            // onward; the first match in list order wins. Example: now 1000
                            // matches start 900, stop 1100.
                            long start = startTimestamp != null ? startTimestamp.longValue() : 0L;
                            Long stopTimestamp = epgListing.getStopTimestamp();
                            long stop = stopTimestamp != null ? stopTimestamp.longValue() : Long.MAX_VALUE;
                            if (now >= start && now < stop) {
                                break;
                            }
                            currentIndex++;
                        }
                        if (currentIndex >= 0) {
                            EpgListing epgListing = epgListings.get(currentIndex);
                            String currentTitle;
                            try {
                                // Titles are Base64-decoded first. If decoding throws, the raw
                                // title is shown, or an empty currentTitle when it is null. A plain
                                // title that happens to be valid Base64 is still decoded.
                                byte[] byArray = Base64.decode(epgListing.getTitle(), 0);
                                currentTitle = new String(byArray, Charsets.UTF_8);
                            } catch (Exception exception) {
                                String title = epgListing.getTitle();
                                currentTitle = title == null ? "" : title;
                            }
                            Long startTimestamp = epgListing.getStartTimestamp();
                            // For display, a missing stop becomes 0 rather than Long.MAX_VALUE,
                            // which leaves the stop text empty and the duration zero or negative,
                            // so the progress bar shows 0.
                            long startSeconds = startTimestamp != null ? startTimestamp.longValue() : 0L;
                            Long stopTimestamp = epgListing.getStopTimestamp();
                            long stopSeconds = stopTimestamp != null ? stopTimestamp.longValue() : 0L;
                            String startText = startSeconds > 0L ? simpleDateFormat.format(new Date(startSeconds * 1000L)) : "";
                            String stopText = stopSeconds > 0L ? simpleDateFormat.format(new Date(stopSeconds * 1000L)) : "";
                            TextView currentView = activity.tvLoadingEpgCurrent;
                            if (currentView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvLoadingEpgCurrent");
                                throw null;
                            }
                            currentView.setText(new StringBuilder("Current: ").append(currentTitle).append(" (").append(startText).append("-")
                                    .append(stopText).append(")").toString());
                            TextView timeRangeView = activity.tvLoadingEpgTimeRange;
                            if (timeRangeView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvLoadingEpgTimeRange");
                                throw null;
                            }
                            timeRangeView.setText(startText + "-" + stopText);
                            long duration = stopSeconds - startSeconds;
                            if (duration > 0L) {
                                // Example: start 1000, stop 4600, now 2800 gives 1800 * 100 / 3600
                                // = 50; clamp keeps the bar within 0 to 100.
                                long percent = (now - startSeconds) * 100L / duration;
                                ProgressBar timeline = activity.tvLoadingTimeline;
                                if (timeline == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvLoadingTimeline");
                                    throw null;
                                }
                                timeline.setProgress(CoroutineScopes.clamp((int) percent, 0, 100));
                            } else {
                                ProgressBar timeline = activity.tvLoadingTimeline;
                                if (timeline == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvLoadingTimeline");
                                    throw null;
                                }
                                timeline.setProgress(0);
                            }
                            // The next listing is simply the following entry in list order; its
                            // start time is not checked against the current one.
                            int nextIndex = currentIndex + 1;
                            if (nextIndex < epgListings.size()) {
                                EpgListing nextListing = epgListings.get(nextIndex);
                                String nextTitle;
                                try {
                                    byte[] byArray = Base64.decode(nextListing.getTitle(), 0);
                                    nextTitle = new String(byArray, Charsets.UTF_8);
                                } catch (Exception exception) {
                                    String title = nextListing.getTitle();
                                    nextTitle = title == null ? "" : title;
                                }
                                Long nextStartTimestamp = nextListing.getStartTimestamp();
                                long nextStartSeconds = nextStartTimestamp != null ? nextStartTimestamp.longValue() : 0L;
                                // A missing or zero start leaves nextStart empty, so the text
                                // reads "next: Title ()".
                                if (nextStartSeconds > 0L) {
                                    nextStart = simpleDateFormat.format(new Date(nextStartSeconds * 1000L));
                                }
                                TextView nextView = activity.tvLoadingEpgNext;
                                if (nextView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvLoadingEpgNext");
                                    throw null;
                                }
                                nextView.setText("next: " + nextTitle + " (" + nextStart + ")");
                                return;
                            }
                            TextView nextView = activity.tvLoadingEpgNext;
                            if (nextView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvLoadingEpgNext");
                                throw null;
                            }
                            nextView.setText("next: No information");
                            return;
                        }
                        // Listings exist but none covers the current time, so every EPG view is
                        // reset.
                        TextView currentView = activity.tvLoadingEpgCurrent;
                        if (currentView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvLoadingEpgCurrent");
                            throw null;
                        }
                        currentView.setText("No EPG information");
                        TextView nextView = activity.tvLoadingEpgNext;
                        if (nextView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvLoadingEpgNext");
                            throw null;
                        }
                        nextView.setText("");
                        ProgressBar timeline = activity.tvLoadingTimeline;
                        if (timeline == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvLoadingTimeline");
                            throw null;
                        }
                        timeline.setProgress(0);
                        TextView timeRangeView = activity.tvLoadingEpgTimeRange;
                        if (timeRangeView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvLoadingEpgTimeRange");
                            throw null;
                        }
                        timeRangeView.setText("");
                        return;
                    }
                    // Reached when the response is null or its listing list is null or empty.
                    TextView currentView = activity.tvLoadingEpgCurrent;
                    if (currentView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvLoadingEpgCurrent");
                        throw null;
                    }
                    currentView.setText("EPG unavailable");
                    TextView nextView = activity.tvLoadingEpgNext;
                    if (nextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvLoadingEpgNext");
                        throw null;
                    }
                    nextView.setText("");
                    ProgressBar timeline = activity.tvLoadingTimeline;
                    if (timeline == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvLoadingTimeline");
                        throw null;
                    }
                    timeline.setProgress(0);
                    TextView timeRangeView = activity.tvLoadingEpgTimeRange;
                    if (timeRangeView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvLoadingEpgTimeRange");
                        throw null;
                    }
                    timeRangeView.setText("");
                    return;
                }
                default: {
                    // Any kind outside 0 to 27 lands here, so it expects the TvPlayerActivity
                    // feedback pairing.
                    FeedbackResponse feedbackResponse = (FeedbackResponse) this.target;
                    TvPlayerActivity activity = (TvPlayerActivity) this.payload;
                    if (feedbackResponse != null && Intrinsics.areEqual(feedbackResponse.getStatus(), "success")) {
                        Toast.makeText(activity, "Feedback sent successfully!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Error sending feedback", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns; it is declared to return RuntimeException only so this
            // line can be written as a throw statement.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it is never checked and the original throwable
        // is thrown as is, while the compiler treats the method as throwing only an unchecked
        // type.
        throw (T) thrown;
    }
}
