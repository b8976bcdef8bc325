/*
 * Binds reminder objects from an untyped list to inflated item_schedule_row rows and passes a
 * clicked reminder to the ResultHandler. The list is read again on each bind, so changes to items
 * show only after the adapter is told to redraw.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.R;
import com.unitvpro.ScheduledProgram;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Rows of the "My schedules" list: title, channel and start; a click hands the reminder to the callback. */
public final class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every element must be a ScheduledProgram, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    public List items;
    public final ResultHandler callback;

    public ChannelAdapter(List items, ResultHandler callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_row, parent, false);
        // An empty anonymous ViewHolder is enough because binding looks up the row's views by id
        // on itemView each time.
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScheduledProgram p = (ScheduledProgram) items.get(position);
        // The start timestamp is treated as seconds and scaled to milliseconds for Date. A new
        // formatter is built per bind in the device locale, giving day/month and 24-hour time.
        String start = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(new Date(p.getStartTimestamp() * 1000));
        ((TextView) holder.itemView.findViewById(R.id.tv_schedule_title)).setText(p.getProgramTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_schedule_info)).setText(p.getChannelName() + " - " + start);
        // The listener is replaced on every bind, so a recycled row always reports the program it
        // currently shows.
        holder.itemView.setOnClickListener(v -> callback.onResult(p));
    }
}
