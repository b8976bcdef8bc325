/*
 * Looks up the six child views of a channel row once, when the holder is created, so binding code
 * can set text and images without repeated findViewById calls. A field is null if the inflated
 * layout lacks that id.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unitvpro.R;

/** A live channel row (item_channel): number, name, now/next lines, playing indicator and logo. */
public final class ChannelViewHolder extends RecyclerHolder {
    public final TextView numberView;
    public final TextView nameView;
    public final TextView nowView;
    public final TextView nextView;
    public final ImageView playingIcon;
    public final ImageView logoView;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        numberView = itemView.findViewById(R.id.tv_channel_number);
        nameView = itemView.findViewById(R.id.tv_channel_name);
        nowView = itemView.findViewById(R.id.tv_channel_now);
        nextView = itemView.findViewById(R.id.tv_channel_next);
        playingIcon = itemView.findViewById(R.id.iv_channel_playing);
        logoView = itemView.findViewById(R.id.iv_channel_logo);
    }
}
