/*
 * Binds a series episode list on the player screen. It marks the row whose episode id equals the
 * activity's currentEpisodeId with an icon and a highlight, and gives each row an
 * EpisodeClickListener built from its position. A one-time task is posted from the playing row on
 * its first bind.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tvapp.player.R;
import com.unitvpro.PlayerActivity;
import com.unitvpro.SeriesEpisodeRef;

import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodeAdapter extends ListHolderAdapter {
    public final PlayerActivity activity;
    public final List episodes;

    public EpisodeAdapter(PlayerActivity playerActivity, List episodeList) {
        super();
        episodes = episodeList;
        this.activity = playerActivity;
        // Starts true so that the first bind of the playing row posts its task.
        this.scrollPending = true;
    }

    // Set until the list has been scrolled to the playing episode once.
    public boolean scrollPending;

    @Override
    public int getItemCount() {
        return this.episodes.size();
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        ImageView playingIcon = viewHolder.playingIcon;
        View itemView = viewHolder.itemView;
        SeriesEpisodeRef episode = (SeriesEpisodeRef) this.episodes.get(position);
        // Rows are numbered from 1, so position 0 shows "1".
        String txt = String.valueOf(position + 1);
        TextView numberText = viewHolder.numberText;
        numberText.setText(txt);
        // Intrinsics.areEqual is null-safe: a null currentEpisodeId matches only an episode whose
        // id is also null.
        boolean isPlaying = Intrinsics.areEqual(episode.getId(), this.activity.currentEpisodeId);
        // Both branches set the text, icon and background, because a recycled holder keeps
        // whatever the previous bind left on it.
        if(isPlaying) {
            numberText.setVisibility(View.GONE);
            playingIcon.setVisibility(View.VISIBLE);
            itemView.setBackgroundResource(R.drawable.common_google_signin_btn_icon_dark_focused);
        }
        else {
            numberText.setVisibility(View.VISIBLE);
            playingIcon.setVisibility(View.GONE);
            itemView.setBackgroundResource(R.drawable.common_full_open_on_phone);
        }

        itemView.setOnClickListener(new EpisodeClickListener(position, 0, this.activity));
        // Only the first bind of the playing row posts the task; later binds of any row skip it.
        // post() runs the task later on the UI thread instead of during binding.
        if(isPlaying && this.scrollPending) {
            this.scrollPending = false;
            itemView.post(new DownloadDoneTask(viewHolder, 22));
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent) {
        return new EpisodeViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false)));
    }
}
