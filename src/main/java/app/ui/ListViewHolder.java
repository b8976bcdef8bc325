package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row holder of the app's list adapters. */
public class ListViewHolder extends RecyclerView.ViewHolder {
    public ListViewHolder(View itemView) {
        super(itemView);
    }
}
