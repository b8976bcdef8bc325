package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row holder of the app's list adapters. */
public class RecyclerHolder extends RecyclerView.ViewHolder {
    public RecyclerHolder(View itemView) {
        super(itemView);
    }
}
