package app.ui;

import android.view.ViewGroup;

/** Base of the list adapters whose rows are ListViewHolders. */
public abstract class ListHolderAdapter extends GameListAdapter {
    public abstract ListViewHolder onCreateViewHolder(ViewGroup parent);

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }

    /** Game cards (ItemViewHolder rows) are bound here; other rows by onBindViewHolder(ListViewHolder, int). */
    public void onBindViewHolder(ItemViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            onBindViewHolder((ItemViewHolder) holder, position);
        }
    }
}
