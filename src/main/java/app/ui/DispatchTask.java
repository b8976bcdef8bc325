/*
 * Runs one of many unrelated jobs, chosen by an integer mode, using up to three untyped arguments
 * that run() casts to the types that mode expects. The jobs include running a category query,
 * relaying an HTTP call's response or failure, starting emoji font metadata loading, applying a
 * login-code validation result, filling EPG text and lists, replaying a button click, updating
 * playback period tracking, picking movie recommendations, downloading a file, syncing a surface
 * and showing a signature error dialog. Mode 8 chains into mode 9 by posting a new instance
 * through runOnUiThread. Passing the wrong argument types for a mode fails with a
 * ClassCastException when run() executes, not at construction. Instances share no state with each
 * other; shared values come only from static AppConfig and CategoryFilters members.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.window.SurfaceSyncGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.Category;
import com.unitvpro.EpgListing;
import com.unitvpro.LiveStream;
import com.unitvpro.LoginActivity;
import com.unitvpro.MacResponse;
import com.unitvpro.MainActivity;
import com.unitvpro.MovieDetailsActivity;
import com.unitvpro.OnlineRoomsActivity;
import com.unitvpro.ShortEpgResponse;
import com.unitvpro.SplashActivity;
import com.unitvpro.TvPlayerActivity;
import com.unitvpro.VodStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 12 have their own cases, and any other value falls
     * to the default branch, which fills the live player's EPG.
     */
    public final int mode;
    /**
     * The field names do not follow argument order. The four-argument constructor stores its first
     * argument here, and the login constructor stores the code string here.
     */
    public final Object thirdArg;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * The arguments are stored out of name order: first goes to thirdArg, second to firstArg and
     * third to secondArg. Each case reads them back in that same order. For example, case 8 builds
     * (rvRecommendations, movieActivity, recommendations, 9), and case 9 reads thirdArg as the
     * RecyclerView and secondArg as the list.
     */
    public DispatchTask(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.thirdArg = first;
        this.firstArg = second;
        this.secondArg = third;
    }

    /**
     * Always creates mode 4, placing the response in firstArg, the activity in secondArg and the
     * code in thirdArg. This is the layout case 4 reads, which differs from the slot order the
     * four-argument constructor would give for the same three values.
     */
    public DispatchTask(MacResponse macResponse, LoginActivity loginActivity, String code) {
        this.mode = 4;
        this.firstArg = macResponse;
        this.secondArg = loginActivity;
        this.thirdArg = code;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                String firstText = (String) this.thirdArg;
                String secondText = (String) this.firstArg;
                ResultHandler handler2 = (ResultHandler) this.secondArg;
                // Runs the query on the calling thread with the shared static client and request
                // parameters, then hands the result straight to the handler.
                handler2.onResult(CategoryFilters.query(firstText, secondText, AppConfig.apiClient, AppConfig.requestParams));
                return;
            case 1:
                CallbackBridge bridge = (CallbackBridge) this.thirdArg;
                CallbackListener listener = (CallbackListener) this.firstArg;
                HttpResponse response = (HttpResponse) this.secondArg;
                ExecutorCall call = (ExecutorCall) bridge.call;
                // Cancellation is checked when this task runs, not when the response arrived. A
                // call cancelled in between therefore reports an IOException("Canceled") to
                // onFailure, and the response is never delivered.
                if (call.delegate.isCanceled()) {
                    listener.onFailure(call, new IOException("Canceled"));
                    return;
                } else {
                    listener.onResponse(call, response);
                    return;
                }
            case 2:
                CallbackBridge bridge2 = (CallbackBridge) this.thirdArg;
                CallbackListener listener2 = (CallbackListener) this.firstArg;
                Throwable error = (Throwable) this.secondArg;
                // Forwards the failure unchanged, with the same call object that the success path
                // passes.
                listener2.onFailure((ExecutorCall) bridge2.call, error);
                return;
            case 3:
                EmojiInitTask initTask = (EmojiInitTask) this.thirdArg;
                LoaderSupport loaderCallback = (LoaderSupport) this.firstArg;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.secondArg;
                try {
                    // A null config means no font provider could be created. Throwing here sends
                    // that case into the same catch as any other startup failure.
                    FontConfig fontConfig = LoaderSupport.createFontConfig(initTask.context);
                    if (fontConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) fontConfig.loader;
                    // The executor is assigned while holding the loader's lock and before load()
                    // is called, so the loader already has it when loading begins.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = threadPoolExecutor;
                    }
                    ((MetadataLoader) fontConfig.loader).load(new EmojiLoadListener(loaderCallback, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    // Any Throwable raised while starting the load, including the missing-provider
                    // case, is reported to the callback. The pool is then shut down so it is not
                    // left idle after a failed start.
                    loaderCallback.onFailed(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 4:
                MacResponse macResponse = (MacResponse) this.firstArg;
                LoginActivity managerActivity = (LoginActivity) this.secondArg;
                String codeStr = (String) this.thirdArg;
                int loginStable = LoginActivity.STABLE;
                // There are three outcomes. A null response shows a communication error, an
                // inactive response shows the server's message or a default text, and an active
                // response fills the form, saves the credentials and tries to log in.
                if (macResponse != null) {
                    if (macResponse.getActive()) {
                        // Fills the three form fields with the entered code and the returned
                        // username and password, substituting "" for a null value so a field never
                        // shows "null".
                        EditText etAutoEmail2 = (EditText) managerActivity.findViewById(2131362154);
                        EditText etAutoUser2 = (EditText) managerActivity.findViewById(2131362158);
                        EditText etAutoPass2 = (EditText) managerActivity.findViewById(2131362153);
                        etAutoEmail2.setText(codeStr);
                        String username = macResponse.getUsername();
                        if (username == null) {
                            username = "";
                        }
                        etAutoUser2.setText(username);
                        String password = macResponse.getPassword();
                        if (password == null) {
                            password = "";
                        }
                        etAutoPass2.setText(password);
                        // Preferences are opened with mode 0 (Context.MODE_PRIVATE).
                        SharedPreferences.Editor editor = managerActivity.getSharedPreferences("XTREAM_PREFS", 0).edit();
                        Integer resellerCode = StringParser.parseIntOrNull(codeStr);
                        // When parseIntOrNull returns null, the stored reseller code is 0.
                        editor.putInt("SAVED_RESELLER_CODE", resellerCode != null ? resellerCode.intValue() : 0);
                        String username2 = macResponse.getUsername();
                        if (username2 == null) {
                            username2 = "";
                        }
                        editor.putString("SAVED_USER", username2);
                        String password2 = macResponse.getPassword();
                        if (password2 == null) {
                            password2 = "";
                        }
                        editor.putString("SAVED_PASS", password2);
                        // Unlike SAVED_USER and SAVED_PASS, these two keys receive the raw getter
                        // values, which may be null.
                        editor.putString("USER", macResponse.getUsername());
                        editor.putString("PASS", macResponse.getPassword());
                        String billing = "";
                        String renew_url = macResponse.getRenew_url();
                        if (renew_url == null) {
                            renew_url = "";
                        }
                        editor.putString("RENEW_URL", renew_url);
                        String pix_key = macResponse.getPix_key();
                        if (pix_key == null) {
                            pix_key = "";
                        }
                        editor.putString("PIX_KEY", pix_key);
                        String pix_type = macResponse.getPix_type();
                        if (pix_type == null) {
                            pix_type = "";
                        }
                        editor.putString("PIX_TYPE", pix_type);
                        String billing_value = macResponse.getBilling_value();
                        if (billing_value != null) {
                            billing = billing_value;
                        }
                        // billing starts as "", so BILLING_VALUE is "" when the response carries
                        // no value. This matches the null handling of the other string keys.
                        editor.putString("BILLING_VALUE", billing);
                        editor.putBoolean("RETRO_ENABLED", macResponse.getRetroEnabled());
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so onValidated and the login below already see the new
                        // values.
                        editor.apply();
                        managerActivity.onValidated();
                        String dns = macResponse.getDns();
                        // Fall back to the current server's DNS when the response has none
                        String serverDns = (dns == null || StringChecks.isBlank(dns)) ? managerActivity.getServerConfig().dns : macResponse.getDns();
                        // Login proceeds only when the DNS, username and password are all
                        // non-null. For example, an active response with a username but a null
                        // password keeps the saved preferences but shows the approval message
                        // instead of logging in.
                        if (serverDns != null && macResponse.getUsername() != null && macResponse.getPassword() != null) {
                            managerActivity.proceedLogin(serverDns, macResponse.getUsername(), macResponse.getPassword());
                            return;
                        }
                        managerActivity.showError("Code validated! Wait for approval.");
                        return;
                    }
                    // An inactive response saves nothing and only shows its message, or the
                    // default text when the message is null.
                    String message = macResponse.getMessage();
                    if (message == null) {
                        message = "The trial could not be released.";
                    }
                    managerActivity.showError(message);
                    return;
                }
                managerActivity.showError("Error communicating with the server.");
                return;
            case 5:
                ShortEpgResponse shortEpgResponse = (ShortEpgResponse) this.thirdArg;
                TextView tvInfoTitle = (TextView) this.firstArg;
                TextView tvInfoTime = (TextView) this.secondArg;
                List epgListings;
                // Uses only the first listing in the response, not the one airing at the current
                // time. A null response, a null list or an empty list all lead to "Schedule
                // unavailable".
                EpgListing epgListingSelect = (shortEpgResponse == null || (epgListings = shortEpgResponse.getEpgListings()) == null) ? null : (EpgListing) CollectionsKt.firstOrNull(epgListings);
                if (epgListingSelect != null) {
                    String title;
                    try {
                        // The title is treated as Base64 with DEFAULT flags and decoded as UTF-8.
                        // If decoding throws, the raw title is shown instead, or "Untitled" when
                        // that is null.
                        byte[] bytesDecode = Base64.decode(epgListingSelect.getTitle(), 0);
                        title = new String(bytesDecode, Charsets.UTF_8);
                    } catch (Exception e) {
                        title = epgListingSelect.getTitle();
                        if (title == null) {
                            title = "Untitled";
                        }
                    }
                    tvInfoTitle.setText(title);
                    DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String stopText = "";
                    // Timestamps are in seconds and are multiplied by 1000 for Date's
                    // milliseconds. They are shown as local HH:mm.
                    String startText = epgListingSelect.getStartTimestamp() != null ? simpleDateFormat.format(new Date(epgListingSelect.getStartTimestamp().longValue() * 1000)) : "";
                    if (epgListingSelect.getStopTimestamp() != null) {
                        stopText = simpleDateFormat.format(new Date(epgListingSelect.getStopTimestamp().longValue() * 1000));
                    }
                    // A missing start blanks the whole time line even when the stop time is known.
                    // A missing stop gives text such as "20:00 - ".
                    tvInfoTime.setText(startText.length() > 0 ? startText + " - " + stopText : "");
                    return;
                }
                tvInfoTitle.setText("Schedule unavailable");
                tvInfoTime.setText("");
                return;
            case 6:
                ClickScheduler clickScheduler = (ClickScheduler) this.thirdArg;
                MainActivity mainActivity = (MainActivity) this.firstArg;
                View button = (View) this.secondArg;
                // The pending task is cleared before clicking, so the scheduler no longer holds
                // this finished task. The flag is true only while performClick runs the click
                // listener synchronously, which lets that listener tell a replayed click from a
                // user click.
                clickScheduler.pendingTask = null;
                mainActivity.isProgrammaticClick = true;
                button.performClick();
                mainActivity.isProgrammaticClick = false;
                return;
            case 7:
                PlaybackAnalytics analytics = (PlaybackAnalytics) this.thirdArg;
                QueueSnapshot snapshot = (QueueSnapshot) this.firstArg;
                PeriodId readingPeriod = (PeriodId) this.secondArg;
                AnalyticsState state = analytics.state;
                PeriodList periods = snapshot.periods();
                RequestTracker tracker = state.tracker;
                PlayerHandle player = state.player;
                // The tracker's queue is replaced with an immutable copy of the snapshot's
                // periods.
                tracker.queue = ImmutablePeriods.copyOf(periods);
                // With an empty snapshot, the playing and reading periods keep their previous
                // values. Otherwise the first period becomes the playing period and the given
                // period becomes the reading period.
                if (!periods.isEmpty()) {
                    tracker.playingPeriod = (PeriodId) periods.get(0);
                    tracker.readingPeriod = readingPeriod;
                }
                // The current period is computed only when none is set yet, so an existing value
                // survives a queue update.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = RequestTracker.findCurrentPeriod(player, (ImmutablePeriods) tracker.queue, (PeriodId) tracker.playingPeriod, (PeriodInfo) tracker.period);
                }
                // The timelines are refreshed from the player after the queue fields are set, so
                // the refresh sees the new queue.
                tracker.updateTimelines(((SharedCompanion) player).timeline());
                return;
            case 8:
                List<VodStream> streams = (List) this.thirdArg;
                MovieDetailsActivity movieActivity = (MovieDetailsActivity) this.firstArg;
                RecyclerView rvRecommendations = (RecyclerView) this.secondArg;
                // Builds up to 15 recommendations. The LinkedHashSet holds picked indexes, so no
                // index is picked twice, and it keeps the order in which indexes were first drawn.
                ArrayList<VodStream> recommendations = new ArrayList<>();
                Random random = new Random();
                Set<Integer> pickedIndexes = new LinkedHashSet<>();
                int size = streams.size();
                TextView tvTitle = movieActivity.tvTitle;
                String currentTitle = tvTitle.getText().toString();
                String currentCategoryId = movieActivity.categoryId;
                // Computed from the displayed title and category, but only consulted when the
                // movie is not a genre movie.
                boolean restrictedMovie = CategoryFilters.isRestrictedTitle(currentTitle, currentCategoryId, AppConfig.categories);
                if (movieActivity.isGenreMovie) {
                    // Genre titles: not restricted, and in a genre category or named with a genre keyword
                    Iterable allCategories = AppConfig.categories;
                    ArrayList<Category> genreCategories = new ArrayList<>();
                    for (Object item : allCategories) {
                        Category category = (Category) item;
                        if (CategoryFilters.isGenreCategory(category.getCategoryName()) && !CategoryFilters.isRestrictedCategory(category.getCategoryName())) {
                            genreCategories.add(category);
                        }
                    }
                    // Collects the IDs of genre categories that are not also restricted. Only a
                    // stream in one of these categories skips the genre keyword test below.
                    ArrayList genreCategoryIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(genreCategories, 10));
                    for (Category category : genreCategories) {
                        genreCategoryIds.add(category.getCategoryId());
                    }
                    Set genreIds = CollectionsKt.toSet(genreCategoryIds);
                    Iterable allCategories2 = AppConfig.categories;
                    ArrayList<Category> restrictedCategories = new ArrayList<>();
                    for (Object item : allCategories2) {
                        Category category = (Category) item;
                        if (CategoryFilters.isRestrictedCategory(category.getCategoryName())) {
                            restrictedCategories.add(category);
                        }
                    }
                    ArrayList restrictedCategoryIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(restrictedCategories, 10));
                    for (Category category : restrictedCategories) {
                        restrictedCategoryIds.add(category.getCategoryId());
                    }
                    Set restrictedIds = CollectionsKt.toSet(restrictedCategoryIds);
                    Iterable genreWords = CategoryFilters.genreKeywords;
                    // Both keyword lists are lowercased with Locale.ROOT, and stream names are
                    // lowercased the same way. That makes the case-sensitive contains calls below
                    // match regardless of case or device locale.
                    ArrayList<String> genreKeywordsLower = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(genreWords, 10));
                    for (String keyword : (Iterable<String>) genreWords) {
                        genreKeywordsLower.add(keyword.toLowerCase(Locale.ROOT));
                    }
                    Iterable restrictedWords = CategoryFilters.restrictedKeywords;
                    ArrayList<String> restrictedKeywordsLower = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(restrictedWords, 10));
                    for (String keyword : (Iterable<String>) restrictedWords) {
                        restrictedKeywordsLower.add(keyword.toLowerCase(Locale.ROOT));
                    }
                    ArrayList<VodStream> candidates = new ArrayList<>();
                    candidateLoop:
                    for (VodStream vod : streams) {
                        String name = vod.getName();
                        String lowerName = (name == null ? "" : name).toLowerCase(Locale.ROOT);
                        for (String keyword : restrictedKeywordsLower) {
                            if (StringsKt.contains(lowerName, keyword, false)) {
                                continue candidateLoop;
                            }
                        }
                        if (vod.getCategoryId() != null && restrictedIds.contains(vod.getCategoryId())) {
                            continue;
                        }
                        if (vod.getCategoryId() == null || !genreIds.contains(vod.getCategoryId())) {
                            boolean keywordMatch = false;
                            for (String keyword : genreKeywordsLower) {
                                if (StringsKt.contains(lowerName, keyword, false)) {
                                    keywordMatch = true;
                                    break;
                                }
                            }
                            if (!keywordMatch) {
                                continue;
                            }
                        }
                        candidates.add(vod);
                    }
                    int candidateCount = candidates.size();
                    if (candidateCount > 0) {
                        // Draws random indexes until min(15, count) distinct ones are held. The
                        // loop can finish because that target never exceeds the number of
                        // candidates. With 4 candidates all 4 are used in drawn order, and with 40
                        // candidates 15 are used.
                        int iMin = Math.min(15, candidateCount);
                        while (pickedIndexes.size() < iMin) {
                            pickedIndexes.add(random.nextInt(candidateCount));
                        }
                        for (Integer index : pickedIndexes) {
                            recommendations.add(candidates.get(index));
                        }
                    }
                } else if (restrictedMovie) {
                    // Restricted titles: recommend other restricted titles only
                    Iterable allCategories = AppConfig.categories;
                    ArrayList<Category> restrictedCategories = new ArrayList<>();
                    for (Object item : allCategories) {
                        Category category = (Category) item;
                        if (CategoryFilters.isRestrictedCategory(category.getCategoryName())) {
                            restrictedCategories.add(category);
                        }
                    }
                    ArrayList restrictedCategoryIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(restrictedCategories, 10));
                    for (Category category : restrictedCategories) {
                        restrictedCategoryIds.add(category.getCategoryId());
                    }
                    Set restrictedIds = CollectionsKt.toSet(restrictedCategoryIds);
                    ArrayList<VodStream> candidates = new ArrayList<>();
                    for (VodStream vod : streams) {
                        String name = vod.getName();
                        if (name == null) {
                            name = "";
                        }
                        List keywords = CategoryFilters.restrictedKeywords;
                        boolean keywordMatch = false;
                        for (Object keyword : keywords) {
                            // Here the match ignores case inside contains instead of using
                            // lowercased copies, with the same effect on letters.
                            if (StringsKt.contains(name, (String) keyword, true)) {
                                keywordMatch = true;
                                break;
                            }
                        }
                        // The inverse of the genre filter: a stream qualifies when either its name
                        // has a restricted keyword or its category is restricted.
                        if (keywordMatch || (vod.getCategoryId() != null && restrictedIds.contains(vod.getCategoryId()))) {
                            candidates.add(vod);
                        }
                    }
                    int candidateCount = candidates.size();
                    if (candidateCount > 0) {
                        int iMin = Math.min(15, candidateCount);
                        while (pickedIndexes.size() < iMin) {
                            pickedIndexes.add(random.nextInt(candidateCount));
                        }
                        for (Integer index : pickedIndexes) {
                            recommendations.add(candidates.get(index));
                        }
                    }
                } else {
                    // Other titles: random picks that are not restricted, bounded to 200 attempts
                    Iterable allCategories = AppConfig.categories;
                    ArrayList<Category> restrictedCategories = new ArrayList<>();
                    for (Object item : allCategories) {
                        Category category = (Category) item;
                        if (CategoryFilters.isRestrictedCategory(category.getCategoryName())) {
                            restrictedCategories.add(category);
                        }
                    }
                    ArrayList restrictedCategoryIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(restrictedCategories, 10));
                    for (Category category : restrictedCategories) {
                        restrictedCategoryIds.add(category.getCategoryId());
                    }
                    Set restrictedIds = CollectionsKt.toSet(restrictedCategoryIds);
                    // Each draw counts as one attempt, whether it is accepted, rejected as
                    // restricted or a duplicate. At most 200 draws are made, so a catalogue made
                    // up mostly of restricted streams can yield fewer than 15 picks, or none.
                    int attempts = 0;
                    pickLoop:
                    while (pickedIndexes.size() < Math.min(15, size) && attempts < 200) {
                        attempts++;
                        int nextIndex = random.nextInt(size);
                        VodStream vodStream = streams.get(nextIndex);
                        String name = vodStream.getName();
                        if (name == null) {
                            name = "";
                        }
                        List keywords = CategoryFilters.restrictedKeywords;
                        for (Object keyword : keywords) {
                            if (StringsKt.contains(name, (String) keyword, true)) {
                                continue pickLoop;
                            }
                        }
                        if (vodStream.getCategoryId() != null && restrictedIds.contains(vodStream.getCategoryId())) {
                            continue;
                        }
                        // A duplicate index is absorbed by the set, but it still used up an
                        // attempt.
                        pickedIndexes.add(nextIndex);
                    }
                    for (Integer index : pickedIndexes) {
                        recommendations.add(streams.get(index));
                    }
                }
                // The finished list is passed to a new mode 9 task on the UI thread. Its argument
                // order places the RecyclerView in thirdArg, where case 9 reads it.
                movieActivity.runOnUiThread(new DispatchTask(rvRecommendations, movieActivity, recommendations, 9));
                return;
            case 9:
                RecyclerView rvRecommendations2 = (RecyclerView) this.thirdArg;
                MovieDetailsActivity movieActivity2 = (MovieDetailsActivity) this.firstArg;
                ArrayList recommendations2 = (ArrayList) this.secondArg;
                // Replaces any earlier adapter, so an empty recommendation list clears the row.
                rvRecommendations2.setAdapter(new RecyclerAdapter(movieActivity2, recommendations2, 5));
                return;
            case 10:
                String downloadUrl = (String) this.thirdArg;
                File file = (File) this.firstArg;
                OnlineRoomsActivity roomsActivity = (OnlineRoomsActivity) this.secondArg;
                try {
                    HttpClient httpClient = (HttpClient) LoaderSupport.getInstance().network().httpClient;
                    HttpRequestBuilder requestBuilder = new HttpRequestBuilder(1);
                    // HttpRequestBuilder is given only the URL, so the request uses the builder's
                    // defaults for everything else.
                    requestBuilder.url(downloadUrl);
                    RequestTracker request = requestBuilder.build();
                    // execute() blocks until the response arrives. The response is closed on every path.
                    ResponseMeta downloadResponse = new HttpCall(httpClient, request).execute();
                    try (downloadResponse) {
                        // An unsuccessful response or a null body writes no file and is reported as a
                        // failure below.
                        if (downloadResponse.isSuccessful()) {
                            HttpBody body = downloadResponse.body;
                            if (body != null) {
                                // Both streams are closed whether the copy ends or throws.
                                try (InputStream inputStream = body.source().inputStream();
                                     FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                    // Copies the body in 8192-byte chunks until read() returns -1,
                                    // which marks the end of the stream.
                                    byte[] buffer = new byte[8192];
                                    while (true) {
                                        int read = inputStream.read(buffer);
                                        if (read == -1) {
                                            break;
                                        } else {
                                            fileOutputStream.write(buffer, 0, read);
                                        }
                                    }
                                }
                                // Success is reported only after both streams have closed. The
                                // return then leaves the outer try-with-resources, which closes
                                // the response.
                                roomsActivity.runOnUiThread(new UiTask(roomsActivity, 20));
                                return;
                            }
                        }
                        // An unsuccessful response or a null body ends up here. It throws into the
                        // same catch as network and write errors, so every failure follows one
                        // path.
                        throw new IOException("no game file at " + downloadUrl);
                    }
                } catch (Exception e) {
                    // Deletes whatever was written, such as a partly copied file after a failed
                    // write, so no truncated file is left behind. The failure is then reported on
                    // the UI thread.
                    if (file.exists()) {
                        file.delete();
                    }
                    roomsActivity.runOnUiThread(new DownloadFailTask(roomsActivity, e, 1));
                    return;
                }
            case 11:
                SurfaceSyncHelper syncHelper = (SurfaceSyncHelper) this.thirdArg;
                SurfaceView surfaceView = (SurfaceView) this.firstArg;
                UiTask taskCompletedCallback = (UiTask) this.secondArg;
                // The root surface control is null when the view has none. In that case the task
                // does nothing, and the callback is not run.
                AttachedSurfaceControl rootSurfaceControl = surfaceView.getRootSurfaceControl();
                if (rootSurfaceControl != null) {
                    // Sync the root surface with the next frame before running the callback
                    SurfaceSyncGroup syncGroup = SurfaceSyncFactory.create();
                    // The group is stored on the helper before the surface is added, so the helper
                    // holds the group for this sync.
                    syncHelper.syncGroup = syncGroup;
                    // Checks.verify receives the boolean result of adding the root surface to the
                    // group.
                    Checks.verify(syncGroup.add(rootSurfaceControl, new SyncCallback(0)));
                    // The callback runs after the surface joins the sync group and before the
                    // transaction is applied.
                    taskCompletedCallback.run();
                    SurfaceControls.apply(rootSurfaceControl, Transactions.newTransaction());
                    return;
                }
                return;
            case 12:
                String detail = (String) this.thirdArg;
                String signature = (String) this.firstArg;
                SplashActivity splashActivity = (SplashActivity) this.secondArg;
                int splashStable = SplashActivity.STABLE;
                // With a detail text, the message is that detail followed by the found signature.
                // Without one, a fixed explanation is followed by the signature.
                String dialogMessage = detail != null ? detail + "\n\nAssinatura encontrada:\n" + signature : "This app was modified or signed with an unauthorized key.\n\nSignature found:\n".concat(signature);
                // The dialog cannot be cancelled, so its single button, which attaches an
                // ExitClickListener, is the only way to close it.
                new AlertDialog.Builder(splashActivity).setTitle("Erro de Assinatura").setMessage(dialogMessage).setCancelable(false).setPositiveButton("Sair", new ExitClickListener(splashActivity, 1)).show();
                return;
            default:
                // Reached for every mode other than 0 to 12. It fills the player's now-playing
                // line and the full EPG list.
                ShortEpgResponse shortEpg = (ShortEpgResponse) this.thirdArg;
                TvPlayerActivity playerActivity = (TvPlayerActivity) this.firstArg;
                LiveStream stream = (LiveStream) this.secondArg;
                String stopText2 = "";
                List<EpgListing> currentListings = shortEpg != null ? shortEpg.getEpgListings() : null;
                // A null response, a null list or an empty list all show "EPG unavailable" and
                // install an empty adapter, which clears any rows left from a previous channel.
                if (currentListings == null || currentListings.isEmpty()) {
                    TextView textView3 = playerActivity.tvEpgChannelNow;
                    textView3.setText("EPG unavailable");
                    RecyclerView recyclerView = playerActivity.rvEpgFull;
                    List emptyList = CollectionsKt.emptyList();
                    ViewHolderFactory emptyAction = new ViewHolderFactory(14);
                    ViewHolderFactory emptyAction2 = new ViewHolderFactory(15);
                    recyclerView.setAdapter(new EpgAdapter(emptyList, emptyAction, emptyAction2));
                    return;
                }
                DateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                // Time is in seconds to match the listing timestamps.
                long current = System.currentTimeMillis() / 1000;
                Iterator listingIterator = currentListings.iterator();
                EpgListing currentListing;
                // Find the listing airing now; missing bounds count as open-ended
                while (true) {
                    if (!listingIterator.hasNext()) {
                        currentListing = null;
                        break;
                    }
                    EpgListing epgListing = (EpgListing) listingIterator.next();
                    Long start = epgListing.getStartTimestamp();
                    // A missing start counts as 0 and a missing stop counts as Long.MAX_VALUE, so
                    // an unbounded side always matches. The first listing that matches wins. For
                    // example, at time 1000 a listing with start 900 and no stop is chosen.
                    long startSeconds = start != null ? start.longValue() : 0L;
                    Long stop = epgListing.getStopTimestamp();
                    long stopSeconds = stop != null ? stop.longValue() : Long.MAX_VALUE;
                    if (current >= startSeconds && current < stopSeconds) {
                        currentListing = epgListing;
                        break;
                    }
                }
                if (currentListing != null) {
                    String nowTitle;
                    try {
                        // Decoded the same way as in case 5, but a failed decode of a null title
                        // falls back to "" rather than "Untitled".
                        byte[] bytesDecode2 = Base64.decode(currentListing.getTitle(), 0);
                        nowTitle = new String(bytesDecode2, Charsets.UTF_8);
                    } catch (Exception e) {
                        String rawTitle = currentListing.getTitle();
                        nowTitle = rawTitle == null ? "" : rawTitle;
                    }
                    String startText2 = currentListing.getStartTimestamp() != null ? simpleDateFormat2.format(new Date(currentListing.getStartTimestamp().longValue() * 1000)) : "";
                    if (currentListing.getStopTimestamp() != null) {
                        stopText2 = simpleDateFormat2.format(new Date(currentListing.getStopTimestamp().longValue() * 1000));
                    }
                    TextView textView = playerActivity.tvEpgChannelNow;
                    // Produces text such as "Now: News (18:00 - 19:00)". A missing bound leaves
                    // that side of the dash empty.
                    textView.setText(new StringBuilder("Now: ").append(nowTitle).append(" (").append(startText2).append(" - ").append(stopText2).append(")").toString());
                } else {
                    TextView textView4 = playerActivity.tvEpgChannelNow;
                    textView4.setText("No EPG information");
                }
                // Two callbacks for the same player and stream, distinguished by modes 1 and 2,
                // are given to the adapter.
                EpgScheduleCallback epgHandler = new EpgScheduleCallback(playerActivity, stream, 1);
                EpgScheduleCallback epgHandler2 = new EpgScheduleCallback(playerActivity, stream, 2);
                EpgAdapter epgAdapter = new EpgAdapter(currentListings, epgHandler, epgHandler2);
                RecyclerView recyclerView2 = playerActivity.rvEpgFull;
                recyclerView2.setAdapter(epgAdapter);
                // Repeats the airing-now match over the adapter's listings with a fresh clock
                // reading, this time to get a position. For example, if the third listing is
                // airing, counter ends at 2. If none matches, counter is -1.
                long current2 = System.currentTimeMillis() / 1000;
                Iterator listingIterator2 = epgAdapter.listings.iterator();
                int counter = 0;
                // Position of the listing airing now, or -1
                while (true) {
                    if (!listingIterator2.hasNext()) {
                        counter = -1;
                        break;
                    }
                    EpgListing established = (EpgListing) listingIterator2.next();
                    Long start3 = established.getStartTimestamp();
                    long startSeconds3 = start3 != null ? start3.longValue() : 0L;
                    Long stop3 = established.getStopTimestamp();
                    long stopSeconds3 = stop3 != null ? stop3.longValue() : Long.MAX_VALUE;
                    if (current2 >= startSeconds3 && current2 < stopSeconds3) {
                        break;
                    }
                    counter++;
                }
                RecyclerView recyclerView3 = playerActivity.rvEpgFull;
                if (counter >= 0) {
                    // Scrolls at once, then posts a ScrollTask to the list so it runs after the
                    // pending layout. When nothing is airing, the list only requests focus.
                    recyclerView3.scrollToPosition(counter);
                    RecyclerView recyclerView4 = playerActivity.rvEpgFull;
                    recyclerView4.post(new ScrollTask(playerActivity, counter, 1));
                    return;
                }
                recyclerView3.requestFocus();
                return;
        }
    }
}
