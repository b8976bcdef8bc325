package com.unitvpro;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Rows of the search results: the title of each item and its kind; a click opens it. */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final SearchActivity activity;
    private final ArrayList<SearchActivity.SearchItem> items;

    public SearchAdapter(SearchActivity activity, ArrayList<SearchActivity.SearchItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setTextColor(0xFFFFFFFF);
        row.setPadding(16, 12, 16, 12);
        row.setFocusable(true);
        row.setClickable(true);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchActivity.SearchItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.getName() + "  (" + item.getType().name().toLowerCase() + ")");
        holder.itemView.setOnClickListener(v -> open(item));
    }

    /** A movie or series opens its details; a channel is played by the home screen. */
    public void open(SearchActivity.SearchItem item) {
        Intent intent;
        switch (item.getType()) {
            case MOVIE:
                intent = new Intent(activity, MovieDetailsActivity.class);
                intent.putExtra("STREAM_ID", item.getId());
                intent.putExtra("MOVIE_NAME", item.getName());
                intent.putExtra("STREAM_ICON", item.getIcon());
                intent.putExtra("CONTAINER", item.getContainer() == null ? "mp4" : item.getContainer());
                intent.putExtra("CATEGORY_ID", item.getCategoryId());
                break;
            case SERIES:
                intent = new Intent(activity, SeriesDetailsActivity.class);
                intent.putExtra("SERIES_ID", item.getId());
                intent.putExtra("SERIES_NAME", item.getName());
                intent.putExtra("SERIES_COVER", item.getIcon());
                intent.putExtra("CATEGORY_ID", item.getCategoryId());
                break;
            default:
                intent = new Intent(activity, MainActivity.class);
                intent.setFlags(603979776);
                intent.putExtra("PLAY_CHANNEL_ID", item.getId());
        }
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
