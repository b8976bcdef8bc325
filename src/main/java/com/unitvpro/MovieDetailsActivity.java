/*
 * Shows one movie's details and starts its playback in PlayerActivity. onCreate wires the play and
 * report buttons and calls load. load reads STREAM_ID and fetches streams through the lazily built
 * ApiService; the callback sets the plot of the matching stream and starts a background
 * DispatchTask for the recommendation row. play looks up a saved position in APP_HISTORY_PREFS:
 * with none it starts at 0, otherwise it shows a resume dialog driven by a 10 s CountDownTimer.
 * Every path ends in startPlayer, which also attaches the history entry. resume, the start-over
 * action and onDestroy all cancel the shared timer.
 */
package com.unitvpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ActionClickListener;
import app.ui.ActionInvoker;
import app.ui.AlertBuilder;
import app.ui.ApiService;
import app.ui.BaseActivity;
import app.ui.DispatchTask;
import app.ui.ResultHandler;
import app.ui.AlertDialogHandle;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

/**
 * A movie's details (extras STREAM_ID, MOVIE_NAME, STREAM_ICON, CONTAINER, CATEGORY_ID): play it
 * (or go on where it was left, or start from the beginning), report a problem, recommendations.
 */
public class MovieDetailsActivity extends BaseActivity {
    public int movieId;
    public String categoryId;
    public boolean isGenreMovie;
    public TextView tvTitle;
    public TextView tvMore;
    public ImageView ivPlaceholder;
    public RecyclerView rvRecommendations;
    /**
     * Built on the first getValue call, so the ApiService is not created until load runs.
     */
    public final Lazy<ApiService> api = LazyKt.lazy(() -> new ApiService(this));
    /**
     * Set only when a saved position exists. resume relies on it, and is reached only from the
     * dialog and timer that play creates alongside it.
     */
    public CountDownTimer countDownTimer;
    public boolean playbackStarted;
    public ExoPlayer player;
    /**
     * Kept so the timer can update the dialog's message and dismiss it when the countdown
     * finishes.
     */
    public AlertDialogHandle resumeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_details);
        this.tvTitle = findViewById(R.id.tv_details_title);
        this.tvMore = findViewById(R.id.tv_details_more);
        this.ivPlaceholder = findViewById(R.id.iv_details_placeholder);
        this.rvRecommendations = findViewById(R.id.rv_details_more);
        // Orientation 0 is horizontal, so the recommendations scroll sideways.
        this.rvRecommendations.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.categoryId = getIntent().getStringExtra("CATEGORY_ID");
        findViewById(R.id.btn_details_play).setOnClickListener(v -> play());
        findViewById(R.id.btn_details_report).setOnClickListener(v -> showReportDialog());
        load();
    }

    public void load() {
        Intent intent = getIntent();
        // A missing STREAM_ID gives 0, which then matches no plot and builds the key "movie_0".
        this.movieId = intent.getIntExtra("STREAM_ID", 0);
        this.tvTitle.setText(intent.getStringExtra("MOVIE_NAME"));
        this.tvMore.setText("Recommended for you");
        // Passing a null category id returns a list that is both searched for the plot and handed
        // to the recommendation task.
        api.getValue().vodStreams(null, new ResultHandler() {
            @Override
            public Object onResult(Object result) {
                if (result != null) {
                    showRecommendations((List<VodStream>) result);
                }
                return null;
            }
        });
    }

    /** The movie's plot; the recommendations are picked in the background (DispatchTask 8). */
    public void showRecommendations(List<VodStream> streams) {
        // Every stream with a matching id writes the plot, so the last match wins.
        for (VodStream vod : streams) {
            if (vod.getStreamId() == this.movieId) {
                ((TextView) findViewById(R.id.tv_details_plot)).setText(vod.getPlot());
            }
        }
        // The list, the activity and the RecyclerView are handed to a task on a new thread,
        // keeping that work off the main thread.
        new Thread(new DispatchTask(streams, this, this.rvRecommendations, 8)).start();
    }

    /** This title's APP_HISTORY_PREFS key. */
    public String historyKey() {
        // For example, id 42 gives "movie_42".
        return "movie_" + this.movieId;
    }

    /** This title's history entry (as HistoryActivity lists it) before playing. */
    public JSONObject historyEntry() throws JSONException {
        Intent intent = getIntent();
        // Values are read from the intent at call time. A null extra leaves its key out, because
        // JSONObject.put with a null value removes the name.
        return new JSONObject().put("type", "movie").put("id", this.movieId).put("name", intent.getStringExtra("MOVIE_NAME"))
                .put("icon", intent.getStringExtra("STREAM_ICON")).put("container", intent.getStringExtra("CONTAINER"))
                .put("category", this.categoryId);
    }

    /** Where the title was left, 0 when it was not. */
    public long savedPosition() {
        try {
            String saved = getSharedPreferences("APP_HISTORY_PREFS", Context.MODE_PRIVATE).getString(historyKey(), null);
            // A stored entry without "position" gets optLong's default of 0 and plays from the
            // start; unparseable JSON also gives 0.
            return saved == null ? 0 : new JSONObject(saved).optLong("position");
        } catch (JSONException e) {
            return 0;
        }
    }

    /** Plays the title; when it was left midway, a 10 s countdown goes on from there unless "start from beginning" is chosen. */
    public void play() {
        long position = savedPosition();
        // Zero or negative positions skip the dialog.
        if (position <= 0) {
            startPlayer(0);
            return;
        }
        AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle("Continue watching");
        builder.setMessage("Continuing from " + PlayerActivity.formatTime(position) + " in 10s");
        builder.setPositiveButton("CONTINUE", (dialog, which) -> resume(position));
        builder.setNegativeButton("START FROM BEGINNING", (dialog, which) -> startFromBeginning());
        this.resumeDialog = builder.show();
        // Ticks every second for 10 s, and onFinish resumes on its own when nothing was chosen.
        this.countDownTimer = new CountDownTimer(10000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded up. With 9500 ms left, (9500+999)/1000 = 10, and with 500 ms
                // left it shows 1, so the dialog never shows 0 before finishing.
                resumeDialog.setMessage("Continuing from " + PlayerActivity.formatTime(position) + " in "
                        + ((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Dismissed before resuming so the dialog does not stay open behind the player.
                resumeDialog.dismiss();
                resume(position);
            }
        };
        this.countDownTimer.start();
    }

    public void resume(long position) {
        // Cancelling stops a pending onFinish from starting the player a second time after
        // CONTINUE is pressed.
        this.countDownTimer.cancel();
        startPlayer(position);
    }

    /** ActionInvoker 5 (series: 8) stops the countdown and closes the dialog; the title plays from 0. */
    public void startFromBeginning() {
        new ActionInvoker(this, startOverKind(), this.resumeDialog).run();
        startPlayer(0);
    }

    public int startOverKind() {
        return 5;
    }

    public void startPlayer(long position) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("TITLE", this.tvTitle.getText().toString());
        // The URL is built from the kind "movie", the id and the CONTAINER extra.
        intent.putExtra("STREAM_URL", api.getValue().streamUrl("movie", this.movieId, getIntent().getStringExtra("CONTAINER")));
        intent.putExtra("START_POSITION", position);
        putHistory(intent);
        startActivity(intent);
    }

    public void putHistory(Intent intent) {
        try {
            intent.putExtra("HISTORY", historyEntry().toString());
        } catch (JSONException e) {
            // Played without a history entry.
        }
    }

    /** The problem report dialog: the chosen problem goes to the panel. */
    public void showReportDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_report_problem, null);
        RadioGroup group = layout.findViewById(R.id.rg_report_problems);
        AlertBuilder builder = new AlertBuilder(this);
        builder.setView(layout);
        AlertDialogHandle dialog = builder.show();
        // The send listener receives the radio group, the layout, the dialog handle and
        // reportMode() as its mode.
        layout.findViewById(R.id.btn_report_send).setOnClickListener(new ActionClickListener(group, layout, this, dialog, reportMode()));
    }

    /** ActionClickListener mode of the report: 6 a movie ("filmes"), 8 a series. */
    public int reportMode() {
        return 6;
    }

    @Override
    protected void onDestroy() {
        // The timer is null when play never reached the dialog. Cancelling stops a pending
        // onFinish from launching the player after this activity is destroyed.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
