package app.ui;

import android.widget.Toast;

import com.unitvpro.FeedbackResponse;
import com.unitvpro.MacResponse;
import com.unitvpro.MovieDetailsActivity;
import com.unitvpro.SettingsActivity;

/** Mode 4: a movie's problem report was answered (feedback toast). Mode 6: the settings payment check. */
public final class ApiCallback implements Handler2 {
    public final Object activity;
    public final int mode;

    public ApiCallback(Object activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object onResult(Object result) {
        if (this.mode == 4) {
            FeedbackResponse feedback = (FeedbackResponse) result;
            MovieDetailsActivity movieActivity = (MovieDetailsActivity) this.activity;
            Toast.makeText(movieActivity, feedback != null && "success".equals(feedback.getStatus())
                    ? "Feedback sent successfully!" : "Error sending feedback", 0).show();
        } else {
            ((SettingsActivity) this.activity).onPaymentChecked((MacResponse) result);
        }
        return null;
    }
}
