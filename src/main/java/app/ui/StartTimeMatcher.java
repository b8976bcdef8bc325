/*
 * Predicate for finding a stored reminder: it is true only when the programme's start timestamp
 * and channel stream id both equal the values given at construction.
 */
package app.ui;

import com.unitvpro.ScheduledProgram;

/** Predicate: the reminder of this channel's programme starting at this time. */
public final class StartTimeMatcher implements ResultHandler {
    public final long startTimestamp;
    public final int streamId;

    public StartTimeMatcher(long startTimestamp, int streamId) {
        this.startTimestamp = startTimestamp;
        this.streamId = streamId;
    }

    @Override
    public Object onResult(Object item) {
        ScheduledProgram p = (ScheduledProgram) item;
        // Both comparisons are exact, so a start time differing by any amount does not match; the
        // Boolean comes back boxed through the Object signature.
        return p.getStartTimestamp() == startTimestamp && p.getChannelStreamId() == streamId;
    }
}
