package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unitvpro.R;

/** The views of a game card (layout game_card): cover, title and the "Jogar"/"Download" label. */
public final class GameViewHolder extends ItemViewHolder {
    public final ImageView cover;
    public final TextView title;
    public final TextView actionLabel;

    public GameViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.ivGameCover);
        title = itemView.findViewById(R.id.tvGameTitle);
        actionLabel = itemView.findViewById(R.id.tvGameAction);
    }
}
