package app.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** List adapter whose rows are created without a view type. */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    public abstract RecyclerHolder onCreateViewHolder(ViewGroup parent);

    @Override
    public final RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }
}
