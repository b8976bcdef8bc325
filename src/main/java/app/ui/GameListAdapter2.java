package app.ui;

import android.view.ViewGroup;

/** Base of the list adapters whose rows are ListViewHolders. */
public abstract class GameListAdapter2 extends GameListAdapter {
    public abstract ListViewHolder onCreateViewHolder(ViewGroup parent);

    /** Binds a game tile (subclasses with ItemViewHolder rows override this). */
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            onBindViewHolder((ItemViewHolder) holder, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }
}
