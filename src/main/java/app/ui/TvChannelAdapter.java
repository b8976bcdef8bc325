package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.LiveStream;
import com.unitvpro.MainActivity;
import com.unitvpro.R;

import java.util.List;

/** The TV player's channel list: number, name, a mark on the one playing; a click plays the channel. */
public final class TvChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<LiveStream> channels;
    public final Handler2 onClick;

    public TvChannelAdapter(List<LiveStream> channels, Handler2 onClick) {
        this.channels = channels;
        this.onClick = onClick;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_channel, parent, false);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveStream stream = channels.get(position);
        LiveStream current = MainActivity.currentStream;
        boolean playing = current != null && current.getStreamId() == stream.getStreamId();
        ((TextView) holder.itemView.findViewById(R.id.tv_channel_number)).setText(String.valueOf(position + 1));
        TextView name = holder.itemView.findViewById(R.id.tv_channel_name);
        name.setText(stream.getName());
        name.setActivated(playing);
        holder.itemView.setOnClickListener(v -> onClick.onResult(stream));
    }
}
