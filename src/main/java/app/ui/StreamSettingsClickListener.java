/*
 * Sends a problem report for a live channel when the dialog's send button is pressed. The label of
 * the checked radio button becomes the problem text, which goes to the panel's report action with
 * the device id and the channel's stream id and name. The reply is handed to the UI thread, and
 * the dialog closes without waiting for it.
 */
package app.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.unitvpro.FeedbackResponse;
import com.unitvpro.LiveStream;
import kotlin.Unit;

/** "Send" of the report-a-problem dialog: mode 2 reports the checked problem of a live channel to the panel. */
public final class StreamSettingsClickListener implements View.OnClickListener {
    public final RadioGroup radioGroup;
    public final View dialogView;
    public final ActivityContext activity;
    public final LiveStream stream;
    public final AlertDialogHandle dialog;
    public final int mode;

    public StreamSettingsClickListener(RadioGroup radioGroup, View dialogView, ActivityContext activity, LiveStream stream, AlertDialogHandle dialog, int mode) {
        this.radioGroup = radioGroup;
        this.dialogView = dialogView;
        this.activity = activity;
        this.stream = stream;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        int checked = radioGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked; the toast asks for a choice,
        // and the early return keeps the dialog open so the user can make one.
        if (checked == -1) {
            Toast.makeText(activity, "Select a problem", Toast.LENGTH_SHORT).show();
            return;
        }
        // The problem text is the visible label of the checked button, looked up in the dialog's
        // own view.
        String problem = ((RadioButton) dialogView.findViewById(checked)).getText().toString();
        // A new repository is built for each click and is also handed to the response handler.
        ApiRepository repo = new ApiRepository(activity);
        // The request is queued asynchronously, and "canais" is sent as the type value exactly as
        // written.
        repo.panel("report", FeedbackResponse.class, new kotlin.Pair<>("mac", DeviceInfo.getDeviceId(activity)),
                new kotlin.Pair<>("id", stream.getStreamId()), new kotlin.Pair<>("title", stream.getName()),
                new kotlin.Pair<>("problem", problem), new kotlin.Pair<>("type", "canais"))
                .enqueue(new ApiResponseHandler(repo, activity, result -> {
                    // The result is posted as ActionRunnable code 28, so it is applied on the UI
                    // thread.
                    activity.runOnUiThread(new ActionRunnable(result, 28, activity));
                    return Unit.INSTANCE;
                }, 0));
        // The dialog is dismissed right after queueing, so it is gone before the reply arrives.
        dialog.dismiss();
    }
}
