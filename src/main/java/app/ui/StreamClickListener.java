package app.ui;

import android.view.View;

import com.unitvpro.LiveStream;

/** Click on a channel row: hands the channel to the list's select callback. */
public final class StreamClickListener implements View.OnClickListener {
    public final ChannelListAdapter adapter;
    public final int mode;
    public final LiveStream stream;

    public StreamClickListener(ChannelListAdapter adapter, int mode, LiveStream stream) {
        this.adapter = adapter;
        this.mode = mode;
        this.stream = stream;
    }

    @Override
    public void onClick(View v) {
        adapter.selectCallback.onResult(stream);
    }
}
