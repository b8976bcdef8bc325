package app.ui;

import android.view.View;
import android.widget.Toast;

import com.unitvpro.LiveStream;

/** Long press on a channel row: adds it to or removes it from the favourites, then the list's favourite callback runs. */
public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final ChannelViewHolder holder;
    public final LiveStream stream;
    public final ChannelListAdapter adapter;
    public final int mode;

    public ChannelLongClickListener(ChannelViewHolder holder, LiveStream stream, ChannelListAdapter adapter, int mode) {
        this.holder = holder;
        this.stream = stream;
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View v) {
        FavoritesStore.toggleFavorite(v.getContext(), stream.getStreamId());
        boolean added = FavoritesStore.getFavoriteIds(v.getContext()).contains(stream.getStreamId());
        Toast.makeText(v.getContext(), added ? "Added to favourites" : "Removed from favourites", Toast.LENGTH_SHORT).show();
        adapter.favoriteCallback.onResult(stream);
        return true;
    }
}
