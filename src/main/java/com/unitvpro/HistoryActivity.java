/*
 * Lists the watch history kept in the APP_HISTORY_PREFS preferences. Each stored value that parses
 * as a JSON object becomes an entry; entries are sorted newest first by their time field and bound
 * into a RecyclerView of text rows. A click builds a details intent for a movie or a series from
 * the entry's fields.
 */
package com.unitvpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ActivityContext;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

/** What was watched (APP_HISTORY_PREFS), latest first; a click opens the title's details. */
public class HistoryActivity extends ActivityContext {
    public final ArrayList<JSONObject> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Values of any type are turned into text; ones that do not parse as JSON objects are
        // dropped by the catch below.
        for (Map.Entry<String, ?> saved : getSharedPreferences("APP_HISTORY_PREFS", Context.MODE_PRIVATE).getAll().entrySet()) {
            try {
                this.entries.add(new JSONObject(String.valueOf(saved.getValue())));
            } catch (JSONException e) {
                // Not a history entry.
            }
        }
        // Descending by time; entries without a time count as 0 and sink to the end, so times 5
        // and 9 are listed as 9, then 5.
        this.entries.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        findViewById(R.id.tv_history_empty).setVisibility(this.entries.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.rv_history);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return SearchAdapter.textRow(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                JSONObject entry = entries.get(position);
                ((TextView) holder.itemView).setText(entry.optString("name") + "  " + PlayerActivity.formatTime(entry.optLong("position")));
                holder.itemView.setOnClickListener(v -> open(entry));
            }

            @Override
            public int getItemCount() {
                return entries.size();
            }
        });
    }

    public void open(JSONObject entry) {
        // Any type other than "movie" is treated as a series.
        boolean movie = "movie".equals(entry.optString("type"));
        Intent intent = new Intent(this, movie ? MovieDetailsActivity.class : SeriesDetailsActivity.class);
        // Extra names follow the type: movies get STREAM_ID, MOVIE_NAME and STREAM_ICON, series
        // get SERIES_ID, SERIES_NAME and SERIES_COVER; a missing id becomes 0.
        intent.putExtra(movie ? "STREAM_ID" : "SERIES_ID", entry.optInt("id"));
        intent.putExtra(movie ? "MOVIE_NAME" : "SERIES_NAME", entry.optString("name"));
        intent.putExtra(movie ? "STREAM_ICON" : "SERIES_COVER", entry.optString("icon", null));
        // CONTAINER defaults to mp4 and CATEGORY_ID to null when the entry lacks them.
        intent.putExtra("CONTAINER", entry.optString("container", "mp4"));
        intent.putExtra("CATEGORY_ID", entry.optString("category", null));
        startActivity(intent);
    }
}
