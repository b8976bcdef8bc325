/*
 * Binds each EPG listing to an item_schedule_row view, with the decoded title in tv_schedule_title
 * and the start–stop times in tv_schedule_info. isScheduled is asked again on every bind. A click
 * runs onClick and then rebinds the same row, so the mark shows whatever isScheduled reports after
 * the click.
 */
package app.ui;

import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.EpgListing;
import com.unitvpro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kotlin.text.Charsets;

/**
 * Rows of the full EPG panel: time, title (Base64 decoded, raw when not Base64) and a mark when a
 * reminder is set (isScheduled); a click hands the listing to onClick (toggle the reminder).
 */
public final class EpgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List listings;
    public final ResultHandler isScheduled;
    public final ResultHandler onClick;

    public EpgAdapter(List listings, ResultHandler isScheduled, ResultHandler onClick) {
        this.listings = listings;
        this.isScheduled = isScheduled;
        this.onClick = onClick;
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_row, parent, false);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpgListing listing = (EpgListing) listings.get(position);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Timestamps are epoch seconds, so they are multiplied by 1000 into the milliseconds Date
        // expects. A null timestamp leaves its side blank, giving text such as " - 21:30".
        String start = listing.getStartTimestamp() != null ? format.format(new Date(listing.getStartTimestamp() * 1000)) : "";
        String stop = listing.getStopTimestamp() != null ? format.format(new Date(listing.getStopTimestamp() * 1000)) : "";
        // A null or non-Boolean answer counts as not scheduled.
        boolean scheduled = Boolean.TRUE.equals(isScheduled.onResult(listing));
        ((TextView) holder.itemView.findViewById(R.id.tv_schedule_title)).setText((scheduled ? "\u23F0 " : "") + title(listing));
        ((TextView) holder.itemView.findViewById(R.id.tv_schedule_info)).setText(start + " - " + stop);
        // The listener is replaced on every bind so it captures this row's listing; the position
        // is read when the row is clicked, not when it is bound.
        holder.itemView.setOnClickListener(v -> {
            onClick.onResult(listing);
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    /**
     * Decodes with flag 0 and reads the bytes as UTF-8. When decoding throws, a null title gives
     * an empty string and any other title is shown unchanged.
     */
    static String title(EpgListing listing) {
        try {
            return new String(Base64.decode(listing.getTitle(), 0), Charsets.UTF_8);
        } catch (Exception e) {
            return listing.getTitle() == null ? "" : listing.getTitle();
        }
    }
}
