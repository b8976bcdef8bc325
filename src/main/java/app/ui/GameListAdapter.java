/*
 * Binds RetroGame items from a public list, empty until assigned, to plain TextViews that show
 * each game's name. After items is replaced, refresh redraws every row, since no finer change is
 * reported.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.RetroGame;

import java.util.Collections;
import java.util.List;

/** A list of retro games (RetroGame items); on its own it shows each game's name. */
public class GameListAdapter extends RecyclerView.Adapter<ListViewHolder> {
    public List items = Collections.emptyList();

    /**
     * Returns null instead of throwing for an index outside the list, such as -1 or a stale
     * position after items shrank.
     */
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(((RetroGame) items.get(position)).getNome());
    }
}
