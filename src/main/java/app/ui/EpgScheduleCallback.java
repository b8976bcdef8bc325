package app.ui;

import android.util.Base64;
import android.widget.Toast;

import com.unitvpro.EpgListing;
import com.unitvpro.LiveStream;
import com.unitvpro.ScheduledProgram;
import com.unitvpro.ShortEpgResponse;
import com.unitvpro.TvPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.text.Charsets;

public final class EpgScheduleCallback implements ResultHandler {
    public final int mode;
    public final TvPlayerActivity tvPlayerActivity;
    public final LiveStream liveStream;

    public EpgScheduleCallback(TvPlayerActivity tvPlayerActivity, LiveStream liveStream, int i) {
        this.mode = i;
        this.tvPlayerActivity = tvPlayerActivity;
        this.liveStream = liveStream;
    }

    @Override
    public final Object onResult(Object obj) {
        boolean scheduled = false;
        LiveStream liveStream = this.liveStream;
        TvPlayerActivity tvPlayerActivity = this.tvPlayerActivity;
        switch (this.mode) {
            case 0:
                ShortEpgResponse shortEpgResponse = (ShortEpgResponse) obj;
                tvPlayerActivity.runOnUiThread(new DispatchTask(shortEpgResponse, tvPlayerActivity, liveStream, 13));
                return Unit.INSTANCE;
            case 1:
                EpgListing epgListing = (EpgListing) obj;
                if (epgListing.getStartTimestamp() != null) {
                    if (ScheduleStore.isScheduled(tvPlayerActivity, liveStream.getStreamId(), epgListing.getStartTimestamp())) {
                        scheduled = true;
                    }
                }
                return scheduled;
            default:
                EpgListing epgListing2 = (EpgListing) obj;
                Long startTimestamp = epgListing2.getStartTimestamp();
                Long stopTimestamp = epgListing2.getStopTimestamp();
                if (startTimestamp != null && stopTimestamp != null) {
                    // Titles usually arrive Base64-encoded; fall back to the raw value otherwise
                    String programTitle;
                    try {
                        byte[] titleBytes = Base64.decode(epgListing2.getTitle(), 0);
                        programTitle = new String(titleBytes, Charsets.UTF_8);
                    } catch (Exception e) {
                        String title = epgListing2.getTitle();
                        programTitle = title == null ? "" : title;
                    }
                    if (ScheduleStore.isScheduled(tvPlayerActivity, liveStream.getStreamId(), startTimestamp)) {
                        int streamId = liveStream.getStreamId();
                        long startTime = startTimestamp;
                        List schedules = ScheduleStore.getSchedules(tvPlayerActivity);
                        ArrayList remaining = new ArrayList<>(schedules);
                        ListUtils.removeMatching(remaining, new StartTimeMatcher(startTime, streamId));
                        ScheduleStore.save(tvPlayerActivity, remaining);
                        Toast.makeText(tvPlayerActivity, "Schedule removed: " + programTitle, Toast.LENGTH_SHORT).show();
                    } else {
                        String name = liveStream.getName();
                        if (name == null) {
                            name = "Channel";
                        }
                        ScheduleStore.add(tvPlayerActivity, new ScheduledProgram(liveStream.getStreamId(), name, programTitle, startTimestamp.longValue(), stopTimestamp.longValue(), false));
                        Toast.makeText(tvPlayerActivity, "Schedule added: " + programTitle, Toast.LENGTH_SHORT).show();
                    }
                }
                return Unit.INSTANCE;
        }
    }

}
