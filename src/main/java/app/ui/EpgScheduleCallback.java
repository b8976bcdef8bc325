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
                    String str;
                    try {
                        byte[] bArrDecode = Base64.decode(epgListing2.getTitle(), 0);
                        str = new String(bArrDecode, Charsets.UTF_8);
                    } catch (Exception e) {
                        String title = epgListing2.getTitle();
                        str = title == null ? "" : title;
                    }
                    if (ScheduleStore.isScheduled(tvPlayerActivity, liveStream.getStreamId(), startTimestamp)) {
                        int streamId = liveStream.getStreamId();
                        long jLongValue = startTimestamp;
                        List schedules = ScheduleStore.getSchedules(tvPlayerActivity);
                        ArrayList arrayList = new ArrayList<>(schedules);
                        ListUtils.removeMatching(arrayList, new StartTimeMatcher(jLongValue, streamId));
                        ScheduleStore.save(tvPlayerActivity, arrayList);
                        Toast.makeText(tvPlayerActivity, "Schedule removed: " + str, Toast.LENGTH_SHORT).show();
                    } else {
                        String name = liveStream.getName();
                        if (name == null) {
                            name = "Channel";
                        }
                        ScheduleStore.add(tvPlayerActivity, new ScheduledProgram(liveStream.getStreamId(), name, str, startTimestamp.longValue(), stopTimestamp.longValue(), false));
                        Toast.makeText(tvPlayerActivity, "Schedule added: " + str, Toast.LENGTH_SHORT).show();
                    }
                }
                return Unit.INSTANCE;
        }
    }

}
