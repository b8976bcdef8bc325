package app.ui;

import android.view.View;

/** Row holder of a game card. */
public class ItemViewHolder extends ListViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
