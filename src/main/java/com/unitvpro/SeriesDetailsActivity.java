/*
 * Shows a series' details on the MovieDetailsActivity screen. load requests the series info, which
 * provides the episodes and plot, and the category's series, which provide the suggestions.
 * showEpisodes flattens the seasons in numeric order into episodes, and play is allowed only when
 * that list is non-empty. startPlayer resumes at the saved episode, and playEpisode hands the
 * whole list to PlayerActivity as JSON. The history key series_<id> is the key PlayerActivity
 * writes under.
 */
package com.unitvpro;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.HttpCall;
import app.ui.SeriesCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

/**
 * A series' details (extras SERIES_ID, SERIES_NAME, SERIES_COVER, CATEGORY_ID): its episodes, play
 * (going on where it was left), report a problem, suggestions of the same category.
 */
public class SeriesDetailsActivity extends MovieDetailsActivity {
    public int seriesId;
    public RecyclerView rvSuggested;
    public RecyclerView rvEpisodes;
    public final ArrayList<SeriesEpisodeRef> episodes = new ArrayList<>();

    @Override
    public void load() {
        Intent intent = getIntent();
        this.seriesId = intent.getIntExtra("SERIES_ID", 0);
        this.tvTitle.setText(intent.getStringExtra("SERIES_NAME"));
        this.tvMore.setText("You may also like");
        // Suggestions reuse the recommendations list inherited from the movie screen.
        this.rvSuggested = this.rvRecommendations;
        this.rvEpisodes = findViewById(R.id.rv_details_episodes);
        this.rvEpisodes.setLayoutManager(new LinearLayoutManager(this, 0, false));
        // Two independent requests go out: one for this series' info and one for its category's
        // series.
        api.getValue().seriesInfo(this.seriesId, new SeriesCallback(this, 0));
        api.getValue().series(this.categoryId, new SeriesCallback(this, 1));
    }

    /** The episodes of every season, in season order. */
    public void showEpisodes(SeriesInfo info) {
        this.episodes.clear();
        if (info != null && info.getEpisodes() != null) {
            // A TreeMap keyed by the integer season keeps numeric order, so season "10" comes
            // after "2" and not before it as text order would place it. A non-numeric key throws
            // NumberFormatException.
            Map<Integer, List<SeriesEpisodeRef>> seasons = new TreeMap<>();
            for (Map.Entry<String, List<SeriesEpisodeRef>> season : info.getEpisodes().entrySet()) {
                seasons.put(Integer.parseInt(season.getKey()), season.getValue());
            }
            for (List<SeriesEpisodeRef> season : seasons.values()) {
                this.episodes.addAll(season);
            }
            if (info.getInfo() != null) {
                ((TextView) findViewById(R.id.tv_details_plot)).setText(info.getInfo().getPlot());
            }
        }
        // The label and the list are hidden together when there are no episodes.
        int visibility = this.episodes.isEmpty() ? View.GONE : View.VISIBLE;
        findViewById(R.id.tv_details_episodes_label).setVisibility(visibility);
        this.rvEpisodes.setVisibility(visibility);
        this.rvEpisodes.setAdapter(new EpisodeListAdapter());
    }

    /** The other series of this one's category (shown by ActionRunnable 20). */
    public ArrayList<SeriesStream> suggestions(List<SeriesStream> list) {
        ArrayList<SeriesStream> suggestions = new ArrayList<>();
        if (list != null) {
            for (SeriesStream s : list) {
                // The series being shown is left out of its own suggestions.
                if (s.getSeriesId() != this.seriesId) {
                    suggestions.add(s);
                }
            }
        }
        return suggestions;
    }

    @Override
    public String historyKey() {
        // historyEntry stores type "series" and this id, so PlayerActivity saves under the same
        // key, for example "series_42".
        return "series_" + this.seriesId;
    }

    @Override
    public JSONObject historyEntry() throws JSONException {
        Intent intent = getIntent();
        return new JSONObject().put("type", "series").put("id", this.seriesId).put("name", intent.getStringExtra("SERIES_NAME"))
                .put("icon", intent.getStringExtra("SERIES_COVER")).put("category", this.categoryId);
    }

    /** The episode the series was left at, else the first one. */
    public String savedEpisode() {
        try {
            String saved = getSharedPreferences("APP_HISTORY_PREFS", Context.MODE_PRIVATE).getString(historyKey(), null);
            // Without a saved entry or episode this returns null, and PlayerActivity.play then
            // falls back to the first episode.
            return saved == null ? null : new JSONObject(saved).optString("episode", null);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void play() {
        // PlayerActivity needs a non-empty episode list, so play does nothing until episodes have
        // arrived.
        if (!this.episodes.isEmpty()) {
            super.play();
        }
    }

    @Override
    public void startPlayer(long position) {
        playEpisode(savedEpisode(), position);
    }

    public void playEpisode(String episodeId, long position) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("TITLE", this.tvTitle.getText().toString());
        intent.putExtra("SERIES_ID", this.seriesId);
        // The list is serialized with the same HttpCall.GSON that PlayerActivity uses to read it
        // back.
        intent.putExtra("EPISODES", HttpCall.GSON.toJson(this.episodes));
        intent.putExtra("EPISODE_ID", episodeId);
        intent.putExtra("START_POSITION", position);
        putHistory(intent);
        startActivity(intent);
    }

    @Override
    public int reportMode() {
        return 8;
    }

    @Override
    public int startOverKind() {
        return 8;
    }

    /** The episode numbers; a click plays that episode from its start. */
    public final class EpisodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setTextColor(0xFFFFFFFF);
            row.setPadding(20, 12, 20, 12);
            row.setFocusable(true);
            row.setClickable(true);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The clicked episode always starts at position 0, whatever position history holds.
            SeriesEpisodeRef episode = episodes.get(position);
            ((TextView) holder.itemView).setText("E" + episode.getEpisodeNum() + " " + episode.getTitle());
            holder.itemView.setOnClickListener(v -> playEpisode(episode.getId(), 0));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }
}
