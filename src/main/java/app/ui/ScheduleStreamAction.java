/*
 * Receives the stream chosen for a match and either stores a schedule entry for it, updating the
 * optional status label, or dismisses the dialog and plays the stream. It returns Unit.INSTANCE,
 * as a Kotlin-style result handler needs a value.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.media.player.R;
import com.unitvpro.LiveStream;
import com.unitvpro.MainActivity;
import com.unitvpro.ScheduledProgram;
import kotlin.Unit;

public final class ScheduleStreamAction implements ResultHandler {
    public final boolean silent;
    public final boolean guest;
    public final String category;
    public final MatchEntry fixture;
    public final MainActivity activity;
    public final TextView statusView;
    public final AlertDialogHandle dialog;

    public ScheduleStreamAction(boolean silent, boolean guest, String category, MatchEntry fixture, MainActivity activity, TextView statusView, AlertDialogHandle dialog) {
        this.silent = silent;
        this.guest = guest;
        this.category = category;
        this.fixture = fixture;
        this.activity = activity;
        this.statusView = statusView;
        this.dialog = dialog;
    }

    @Override
    public final Object onResult(Object streamObj) {
        boolean silent = this.silent;
        boolean guest = this.guest;
        String category = this.category;
        MatchEntry fixture = this.fixture;
        MainActivity activity = this.activity;
        TextView statusView = this.statusView;
        AlertDialogHandle dialog = this.dialog;
        LiveStream stream = (LiveStream) streamObj;
        // Scheduling happens only when silent and guest are both false; if either is true, the
        // stream plays at once.
        if (!silent && !guest) {
            // The entry spans two hours from the fixture's start, so an end is start plus 7200
            // seconds; for example, 1,700,000,000 gives 1,700,007,200. A null stream name is
            // stored as "Sports Channel".
            ScheduledProgram scheduled = new ScheduledProgram(
                stream.getStreamId(),
                stream.getName() != null ? stream.getName() : "Sports Channel",
                category,
                fixture.epochSeconds,
                fixture.epochSeconds + 7200L,
                true
            );
            ScheduleStore.add(activity, scheduled);
            Toast.makeText(activity, "Game scheduled on channel " + stream.getName() + "! You will be notified 5 minutes before it starts.", Toast.LENGTH_SHORT).show();
            // The label is optional, and a null view is skipped.
            if (statusView != null) {
                statusView.setText("\u23F0 Scheduled (" + stream.getName() + ")");
                statusView.setBackgroundResource(R.drawable.btn_radio_on_mtrl);
            }
        } else {
            // The dialog is dismissed before playback starts.
            dialog.dismiss();
            activity.playStream(stream);
        }
        return Unit.INSTANCE;
    }
}
