package app.ui;

import android.widget.Toast;

import com.unitvpro.FeedbackResponse;
import com.unitvpro.SeriesDetailsActivity;
import com.unitvpro.SeriesInfo;

import java.util.List;

/** Series details replies: 0 the series' episodes, 1 the suggestions, 2 a problem report (feedback toast). */
public final class SeriesCallback implements Handler2 {
    public final SeriesDetailsActivity activity;
    public final int mode;

    public SeriesCallback(SeriesDetailsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object onResult(Object result) {
        switch (this.mode) {
            case 0:
                this.activity.showEpisodes((SeriesInfo) result);
                break;
            case 1:
                this.activity.showSuggestions((List) result);
                break;
            default:
                FeedbackResponse feedback = (FeedbackResponse) result;
                Toast.makeText(this.activity, feedback != null && "success".equals(feedback.getStatus())
                        ? "Feedback sent successfully!" : "Error sending feedback", 0).show();
        }
        return null;
    }
}
