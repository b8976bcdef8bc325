package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unitvpro.R;

/** One row of the player's episode list: its number, or the playing mark. */
public final class EpisodeViewHolder extends ListViewHolder {
    public final TextView numberText;
    public final ImageView playingIcon;

    public EpisodeViewHolder(View itemView) {
        super(itemView);
        this.numberText = itemView.findViewById(R.id.tv_episode_number);
        this.playingIcon = itemView.findViewById(R.id.iv_episode_playing);
    }
}
