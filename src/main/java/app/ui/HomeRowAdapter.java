/*
 * Builds home rows in code rather than from layouts. The adapter's kind picks either 140×80 dp
 * tiles or full-width 44 dp lines, and football rows add a reminder status view beside the text.
 * Binding sets the label according to the item's type, and a click routes the item: channels,
 * categories and games go to MainActivityHandler, while other items are treated as server maps and
 * open a details screen.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unitvpro.Category;
import com.unitvpro.FixtureItem;
import com.unitvpro.LiveStream;
import com.unitvpro.MainActivity;
import com.unitvpro.MovieDetailsActivity;
import com.unitvpro.SeriesDetailsActivity;

import java.util.List;
import java.util.Map;

/** Rows of the home's tabs: titles (movies/series as server maps), channels, football games and live categories. */
public final class HomeRowAdapter extends RecyclerView.Adapter<HomeRowAdapter.Row> {
    public static final int MOVIE = 0;
    public static final int SERIES = 1;
    public static final int CHANNEL = 2;
    public static final int MIXED = 3;
    public static final int FIXTURE = 4;
    public static final int CATEGORY = 5;

    /**
     * One holder serves every kind. text is the clickable label view, which is the whole item view
     * except in football rows.
     */
    public static class Row extends RecyclerView.ViewHolder {
        public final TextView text;

        Row(View itemView, TextView text) {
            super(itemView);
            this.text = text;
        }
    }

    private final MainActivity activity;
    public final List items;
    private final int kind;

    public HomeRowAdapter(MainActivity activity, List items, int kind) {
        this.activity = activity;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        boolean tile = kind == MOVIE || kind == SERIES || kind == MIXED || kind == CHANNEL;
        // Sizes scale with density, so on a density-2 screen a tile is 280×160 px and a line is
        // full width by 88 px. For FIXTURE rows these params are replaced below.
        text.setLayoutParams(new RecyclerView.LayoutParams(tile ? (int) (140 * density) : ViewGroup.LayoutParams.MATCH_PARENT, (int) ((tile ? 80 : 44) * density)));
        text.setGravity(Gravity.CENTER_VERTICAL | (tile ? Gravity.CENTER_HORIZONTAL : Gravity.START));
        text.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        text.setTextColor(Color.WHITE);
        text.setBackgroundResource(com.unitvpro.R.drawable.home_row_bg);
        text.setFocusable(true);
        text.setClickable(true);
        // Only FIXTURE rows get a wrapping LinearLayout; every other kind uses the TextView itself
        // as the row.
        if (kind != FIXTURE) {
            return new Row(text, text);
        }
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the label take the space left after the status view, which
        // wraps its own text.
        text.setLayoutParams(new LinearLayout.LayoutParams(0, (int) (44 * density), 1f));
        TextView status = new TextView(parent.getContext());
        status.setGravity(Gravity.CENTER);
        status.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        status.setTextColor(Color.WHITE);
        status.setBackgroundResource(com.unitvpro.R.drawable.home_row_bg);
        status.setFocusable(true);
        status.setClickable(true);
        status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density)));
        row.addView(text);
        row.addView(status);
        return new FixtureViewHolder(row, text, status);
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        Object item = items.get(position);
        row.text.setText(label(item));
        // The lambda captures this bind's item, so a recycled row opens what it currently shows.
        row.text.setOnClickListener(v -> open(item));
        // Only FixtureViewHolder rows, which are created for the FIXTURE kind, bind a reminder.
        if (row instanceof FixtureViewHolder) {
            bindReminder((FixtureViewHolder) row, (FixtureItem) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A whole-number Double such as 123.0 prints as "123" so ids can be parsed; 1.5 stays "1.5",
     * and a missing or null key gives an empty string.
     */
    private static String str(Map m, String key) {
        Object v = m.get(key);
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? "" : v.toString();
    }

    /**
     * Any item that is not a map, channel or category reaches the FixtureItem cast below and
     * throws ClassCastException.
     */
    public static String label(Object item) {
        if (item instanceof Map) {
            return str((Map) item, "name");
        }
        if (item instanceof LiveStream) {
            return ((LiveStream) item).getName();
        }
        if (item instanceof Category) {
            String name = ((Category) item).getCategoryName();
            // Category id "-1" is labelled Favourites whatever its stored name.
            return "-1".equals(((Category) item).getCategoryId()) ? "Favourites" : name;
        }
        FixtureItem f = (FixtureItem) item;
        String status = f.getFixture() != null && f.getFixture().getStatus() != null ? f.getFixture().getStatus().getShort() : "";
        return f.getTeams().getHome().getName() + " vs " + f.getTeams().getAway().getName() + " \u2022 " + f.getLeague().getName() + " (" + status + ")";
    }

    /** An upcoming game gets its reminder toggle (saved at kick-off on the game's first channel). */
    private static void bindReminder(FixtureViewHolder holder, FixtureItem fixture) {
        String status = fixture.getFixture() != null && fixture.getFixture().getStatus() != null ? fixture.getFixture().getStatus().getShort() : "";
        Long kickOff = fixture.getFixture() != null ? fixture.getFixture().getTimestamp() : null;
        // Only a game with a timestamp and status NS or TBD shows the toggle. Visibility is set on
        // every bind so a recycled row drops a stale toggle.
        boolean upcoming = kickOff != null && ("NS".equals(status) || "TBD".equals(status));
        holder.status.setVisibility(upcoming ? View.VISIBLE : View.GONE);
        if (upcoming) {
            // This key differs from the row label, having no status or bullet. It is the title
            // that updateScheduleStatus looks reminders up under, together with the kick-off time.
            String gameId = fixture.getTeams().getHome().getName() + " vs " + fixture.getTeams().getAway().getName()
                    + " (" + fixture.getLeague().getName() + ")";
            FixtureViewHolder.updateScheduleStatus(holder.status, gameId, kickOff);
            // The listener receives a null channel list along with the status view.
            holder.status.setOnClickListener(new ScheduleToggleClickListener(holder, gameId, kickOff, fixture, null, holder.status));
        }
    }

    private void open(Object item) {
        if (item instanceof LiveStream) {
            new MainActivityHandler(activity, 3).onResult(item);
        } else if (item instanceof Category) {
            new MainActivityHandler(activity, 5).onResult(item);
        } else if (item instanceof FixtureItem) {
            new MainActivityHandler(activity, 2).onResult(item);
        } else {
            Map m = (Map) item;
            // A series_id key marks a series; any other map opens movie details.
            boolean isSeries = m.containsKey("series_id");
            Intent intent = new Intent(activity, isSeries ? SeriesDetailsActivity.class : MovieDetailsActivity.class);
            if (isSeries) {
                // Integer.parseInt throws when the id is missing, because str then returns an
                // empty string.
                intent.putExtra("SERIES_ID", Integer.parseInt(str(m, "series_id")));
                intent.putExtra("SERIES_NAME", str(m, "name"));
                intent.putExtra("SERIES_COVER", str(m, "cover"));
            } else {
                intent.putExtra("STREAM_ID", Integer.parseInt(str(m, "stream_id")));
                intent.putExtra("MOVIE_NAME", str(m, "name"));
                intent.putExtra("STREAM_ICON", str(m, "stream_icon"));
                // Falls back to mp4 only when the key is absent; a key present with a null value
                // yields an empty string.
                intent.putExtra("CONTAINER", m.containsKey("container_extension") ? str(m, "container_extension") : "mp4");
            }
            // Both detail screens receive the category id.
            intent.putExtra("CATEGORY_ID", str(m, "category_id"));
            activity.startActivity(intent);
        }
    }
}
