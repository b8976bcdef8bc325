/*
 * Toggles a stored reminder keyed by the game text and its start in epoch seconds. Removal
 * rewrites the stored list without the matching entry, and adding stores a program two hours long.
 * Both branches end by refreshing the button through MainActivity.showBadge.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unitvpro.FixtureItem;
import com.unitvpro.LiveStream;
import com.unitvpro.MainActivity;
import com.unitvpro.ScheduledProgram;

import java.util.ArrayList;
import java.util.List;

/** "Remind me" of a football game: saves a reminder at the game's start on its first channel, or removes it. */
public final class FixtureClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String text;
    public final ScheduleTime time;
    public final List channels;
    public final FixtureItem item;
    public final TextView button;

    public FixtureClickListener(MainActivity activity, String text, ScheduleTime time, List channels, FixtureItem item, TextView button) {
        this.activity = activity;
        this.text = text;
        this.time = time;
        this.channels = channels;
        this.item = item;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (ScheduleStore.isScheduled(activity, text, time.epochSeconds)) {
            List<ScheduledProgram> kept = new ArrayList<>();
            for (ScheduledProgram p : ScheduleStore.load(activity)) {
                // Only entries that match both the title and the start are dropped; the same title
                // at another time is kept.
                if (!(p.getProgramTitle().equals(text) && p.getStartTimestamp() == time.epochSeconds)) {
                    kept.add(p);
                }
            }
            ScheduleStore.save(activity, kept);
            Toast.makeText(activity, "Reminder removed.", Toast.LENGTH_SHORT).show();
        } else {
            // An empty channel list gives stream id 0 and the name "Sports Channel". A first
            // channel with a null name keeps its id but gets that name.
            LiveStream first = channels.isEmpty() ? null : (LiveStream) channels.get(0);
            // The end is the start plus 7200 seconds, so a start of 1700000000 ends at 1700007200.
            ScheduleStore.add(activity, new ScheduledProgram(first != null ? first.getStreamId() : 0,
                    first != null && first.getName() != null ? first.getName() : "Sports Channel", text,
                    time.epochSeconds, time.epochSeconds + 7200L, true));
            Toast.makeText(activity, "Reminder saved: " + text, Toast.LENGTH_SHORT).show();
        }
        MainActivity.showBadge(activity, text, time, button);
    }
}
