package app.ui;

import android.view.KeyEvent;
import android.view.View;

/** Remote keys on a channel row: the menu key toggles the channel's favourite, like a long press. */
public final class ChannelKeyListener implements View.OnKeyListener {
    public final ChannelViewHolder holder;
    public final ChannelListAdapter adapter;

    public ChannelKeyListener(ChannelViewHolder holder, ChannelListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            return v.performLongClick();
        }
        return false;
    }
}
