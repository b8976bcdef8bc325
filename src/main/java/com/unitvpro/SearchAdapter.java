package com.unitvpro;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ActionInvoker;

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
        return textRow(parent);
    }

    /** A focusable one-line text row (search results, history). */
    static RecyclerView.ViewHolder textRow(ViewGroup parent) {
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

    /** A movie or series opens its details; a channel is played by the home screen (ActionInvoker 7). */
    public void open(SearchActivity.SearchItem item) {
        new ActionInvoker(item, 7, activity).run();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
