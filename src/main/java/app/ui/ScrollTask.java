package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.TvPlayerActivity;

/** Mode 1: after the full EPG list scrolled to a row, that row (the programme airing now) takes the focus. */
public final class ScrollTask implements Runnable {
    public final TvPlayerActivity activity;
    public final int position;
    public final int mode;

    public ScrollTask(TvPlayerActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void run() {
        RecyclerView.ViewHolder holder = activity.rvEpgFull.findViewHolderForAdapterPosition(position);
        View row = holder != null ? holder.itemView : null;
        if (row != null) {
            row.requestFocus();
        } else {
            activity.rvEpgFull.requestFocus();
        }
    }
}
