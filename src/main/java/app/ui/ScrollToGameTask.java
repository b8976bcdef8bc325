package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.MainActivity;

/** After a download (mode 0) or a failed one (mode 1): brings the game's card back into view and focus. */
public final class ScrollToGameTask implements Runnable {
    public final MainActivity activity;
    public final int position;
    public final int mode;

    public ScrollToGameTask(MainActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void run() {
        RecyclerView list = activity.rvRetroGames;
        list.scrollToPosition(position);
        list.post(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
        });
    }
}
