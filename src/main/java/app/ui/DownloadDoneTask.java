package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/** Posted work: kind 4 hides the search field's clear icon, kind 22 focuses the playing episode's row. */
public final class DownloadDoneTask implements Runnable {
    public final Object target;
    public final int kind;

    public DownloadDoneTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 4) {
            ((ExpandableSearchHelper) this.target).animateEndIcon(false);
        } else {
            ((RecyclerView.ViewHolder) this.target).itemView.requestFocus();
        }
    }
}
