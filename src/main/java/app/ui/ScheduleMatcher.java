package app.ui;

import com.unitvpro.FixtureItem;
import com.unitvpro.LiveStream;

import java.util.ArrayList;
import java.util.List;

/** The live channels that show a football game (the game's channel ids among the loaded channels). */
public final class ScheduleMatcher {
    /** Every live channel, set when the home loads them. */
    public static List streams = new ArrayList();

    private ScheduleMatcher() {
    }

    public static List findStreams(FixtureItem item) {
        List found = new ArrayList();
        List<Integer> ids = item.getChannels();
        if (ids == null) {
            return found;
        }
        for (Object o : streams) {
            if (ids.contains(((LiveStream) o).getStreamId())) {
                found.add(o);
            }
        }
        return found;
    }
}
