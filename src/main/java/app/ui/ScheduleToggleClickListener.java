/*
 * Toggles a schedule for a fixture row when clicked. If the game is already scheduled at this
 * start time, the matching stored entries are removed; otherwise a two-hour entry is added on the
 * fixture's first channel. In both cases the status label is then refreshed from the stored state.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unitvpro.FixtureItem;
import com.unitvpro.LiveStream;
import com.unitvpro.ScheduledProgram;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class ScheduleToggleClickListener implements View.OnClickListener {
    public final FixtureViewHolder owner;
    public final String gameId;
    public final long startTime;
    public final FixtureItem fixture;
    public final String fallbackName;
    public final TextView statusView;

    public ScheduleToggleClickListener(FixtureViewHolder owner, String gameId, long startTime, FixtureItem fixture, String fallbackName, TextView statusView) {
        this.owner = owner;
        this.gameId = gameId;
        this.startTime = startTime;
        this.fixture = fixture;
        this.fallbackName = fallbackName;
        this.statusView = statusView;
    }

    @Override
    public final void onClick(View v) {
        Context context = owner.itemView.getContext();
        String gameId = this.gameId;
        long startTime = this.startTime;
        if (ScheduleStore.isScheduled(context, gameId, startTime)) {
            List<ScheduledProgram> list = ScheduleStore.load(context);
            // The loaded list is copied into a new ArrayList, and the entries selected by a
            // LaunchCallback built from startTime and gameId are removed from the copy. The copy
            // is then saved in place of the stored list.
            ArrayList arrayList = new ArrayList(list);
            ListUtils.removeAll(arrayList, new LaunchCallback(1, startTime, gameId));
            ScheduleStore.save(context, arrayList);
            Toast.makeText(context, "Schedule removed!", Toast.LENGTH_SHORT).show();
        } else {
            // The application holder is made to load before channelsFor looks up the fixture's
            // channels.
            AppHolder.getInstance().ensureLoaded();
            List<LiveStream> channels = ApiRepository.channelsFor(fixture);
            LiveStream firstCh = CollectionsKt.firstOrNull(channels);
            // With no channel, the id is 0. The name falls back from the channel's name to
            // fallbackName and then to "Sports Channel".
            int channelId = firstCh != null ? firstCh.getStreamId() : 0;
            String channelName = firstCh != null && firstCh.getName() != null ? firstCh.getName() : this.fallbackName != null ? this.fallbackName : "Sports Channel";
            // The entry covers two hours, with an end of start plus 7200 seconds.
            long endTime = startTime + 7200L;
            ScheduledProgram scheduled = new ScheduledProgram(channelId, channelName, gameId, startTime, endTime, true);
            ScheduleStore.add(context, scheduled);
            Toast.makeText(context, "Game scheduled successfully! You will be notified 5 minutes before it starts.", Toast.LENGTH_SHORT).show();
        }
        // This runs after either branch, so the label always reflects what was just saved.
        FixtureViewHolder.updateScheduleStatus(statusView, this.gameId, this.startTime);
    }
}
