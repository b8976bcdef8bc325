package app.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.LiveStream;
import com.unitvpro.MovieDetailsActivity;
import com.unitvpro.R;
import com.unitvpro.SeriesDetailsActivity;
import com.unitvpro.SeriesStream;
import com.unitvpro.VodStream;

import java.util.List;

/**
 * Title tiles of movies (VodStream) and series (SeriesStream); a click opens the title's details.
 * Mode 5 is a movie list (recommendations), mode 8 a series list (suggestions), mode 9 a fixture's
 * channels (LiveStream rows, a click runs the action).
 */
public final class RecyclerAdapter extends RecyclerView.Adapter<ListViewHolder> {
    public final ActivityContext activity;
    public final List items;
    public final int mode;
    /** Mode 9: what a click on a channel (LiveStream) row runs. */
    public final ResultHandler action;

    public RecyclerAdapter(ActivityContext activity, List items, int mode) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
        this.action = null;
    }

    public RecyclerAdapter(List items, ResultHandler action, int mode) {
        this.activity = null;
        this.items = items;
        this.mode = mode;
        this.action = action;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        Object item = this.items.get(position);
        TextView title = holder.itemView.findViewById(R.id.tv_tile_title);
        if (item instanceof LiveStream) {
            title.setText(((LiveStream) item).getName());
            holder.itemView.setOnClickListener(v -> this.action.onResult(item));
            return;
        }
        title.setText(item instanceof VodStream ? ((VodStream) item).getName() : ((SeriesStream) item).getName());
        String cover = item instanceof VodStream ? ((VodStream) item).getStreamIcon() : ((SeriesStream) item).getCover();
        com.bumptech.glide.Glide.with(holder.itemView.getContext()).load(cover).placeholder(R.drawable.vod_placeholder)
                .into(holder.itemView.findViewById(R.id.iv_tile_cover));
        holder.itemView.setOnClickListener(v -> open(item));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /** Opens a movie's or a series' details screen. */
    public final void open(Object item) {
        Intent intent;
        if (item instanceof VodStream) {
            VodStream vod = (VodStream) item;
            intent = new Intent(this.activity, MovieDetailsActivity.class);
            intent.putExtra("STREAM_ID", vod.getStreamId());
            intent.putExtra("MOVIE_NAME", vod.getName());
            intent.putExtra("STREAM_ICON", vod.getStreamIcon());
            intent.putExtra("CONTAINER", vod.getContainerExtension() == null ? "mp4" : vod.getContainerExtension());
            intent.putExtra("CATEGORY_ID", vod.getCategoryId());
        } else {
            SeriesStream series = (SeriesStream) item;
            intent = new Intent(this.activity, SeriesDetailsActivity.class);
            intent.putExtra("SERIES_ID", series.getSeriesId());
            intent.putExtra("SERIES_NAME", series.getName());
            intent.putExtra("SERIES_COVER", series.getCover());
            intent.putExtra("CATEGORY_ID", series.getCategoryId());
        }
        this.activity.startActivity(intent);
    }
}
