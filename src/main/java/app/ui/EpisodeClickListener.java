package app.ui;

import android.view.View;

import com.unitvpro.PlayerActivity;

/** Plays the episode at the clicked position of the player's episode list. */
public final class EpisodeClickListener implements View.OnClickListener {
    public final int position;
    public final int kind;
    public final PlayerActivity activity;

    public EpisodeClickListener(int position, int kind, PlayerActivity activity) {
        this.position = position;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.playEpisode(this.position);
    }
}
