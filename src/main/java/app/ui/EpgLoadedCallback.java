package app.ui;

import com.unitvpro.LiveStream;
import com.unitvpro.ShortEpgResponse;
import kotlin.Unit;

/** The EPG of one channel row arrived: cached by stream id and shown if the row still shows that channel. */
public final class EpgLoadedCallback implements ResultHandler {
    public final ChannelListAdapter adapter;
    public final LiveStream stream;
    public final ChannelViewHolder holder;
    public final int mode;

    public EpgLoadedCallback(ChannelListAdapter adapter, LiveStream stream, ChannelViewHolder holder, int mode) {
        this.adapter = adapter;
        this.stream = stream;
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public Object onResult(Object result) {
        adapter.epgCache.put(stream.getStreamId(), result);
        int position = holder.getBindingAdapterPosition();
        if (position >= 0 && position < adapter.streams.size() && adapter.streams.get(position).getStreamId() == stream.getStreamId()) {
            ChannelListAdapter.bindEpg(holder, (ShortEpgResponse) result);
        }
        return Unit.INSTANCE;
    }
}
