package app.ui;

import android.view.View;
import android.widget.TextView;

/** A football game row of the home: the game and, for an upcoming game, its reminder toggle. */
public final class FixtureViewHolder extends HomeRowAdapter.Row {
    public final TextView status;

    public FixtureViewHolder(View itemView, TextView text, TextView status) {
        super(itemView, text);
        this.status = status;
    }

    /** Shows whether a reminder is saved for the game (title gameId at startTime). */
    public static void updateScheduleStatus(TextView statusView, String gameId, long startTime) {
        boolean scheduled = ScheduleStore.isScheduled(statusView.getContext(), gameId, startTime);
        statusView.setText(scheduled ? "\u23F0 Scheduled" : "\u23F0 Remind me");
        statusView.setSelected(scheduled);
    }
}
