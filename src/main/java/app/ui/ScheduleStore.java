package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unitvpro.ScheduledProgram;

import java.util.ArrayList;
import java.util.List;

/** The reminders the user set (programmes and games), kept as JSON in SCHEDULE_PREFS. */
public final class ScheduleStore {
    private static final Gson GSON = new Gson();

    private ScheduleStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SCHEDULE_PREFS", Context.MODE_PRIVATE);
    }

    public static ArrayList<ScheduledProgram> load(Context context) {
        String json = prefs(context).getString("SCHEDULES", null);
        ArrayList<ScheduledProgram> list = json == null ? null
                : GSON.fromJson(json, new TypeToken<ArrayList<ScheduledProgram>>() { }.getType());
        return list != null ? list : new ArrayList<>();
    }

    public static ArrayList<ScheduledProgram> loadPrograms(Context context) {
        return load(context);
    }

    public static List<ScheduledProgram> loadAll(Context context) {
        return load(context);
    }

    public static List<ScheduledProgram> getSchedules(Context context) {
        return load(context);
    }

    /** The reminders whose programme has not ended yet. */
    public static ArrayList<ScheduledProgram> loadUpcoming(Context context) {
        long now = System.currentTimeMillis() / 1000;
        ArrayList<ScheduledProgram> upcoming = new ArrayList<>();
        for (ScheduledProgram p : load(context)) {
            if (p.getEndTimestamp() > now) {
                upcoming.add(p);
            }
        }
        return upcoming;
    }

    /** Drops the reminders whose programme has ended. */
    public static void refresh(Context context) {
        ArrayList<ScheduledProgram> all = load(context);
        ArrayList<ScheduledProgram> upcoming = loadUpcoming(context);
        if (upcoming.size() != all.size()) {
            save(context, upcoming);
        }
    }

    public static void save(Context context, List<ScheduledProgram> programs) {
        prefs(context).edit().putString("SCHEDULES", GSON.toJson(programs)).apply();
    }

    public static void saveAll(Context context, List<ScheduledProgram> programs) {
        save(context, programs);
    }

    public static void add(Context context, ScheduledProgram program) {
        ArrayList<ScheduledProgram> list = load(context);
        list.add(program);
        save(context, list);
    }

    /** Whether a reminder for this channel's programme starting at start (unix seconds) is set. */
    public static boolean isScheduled(Context context, int streamId, Long start) {
        for (ScheduledProgram p : load(context)) {
            if (p.getChannelStreamId() == streamId && start != null && p.getStartTimestamp() == start) {
                return true;
            }
        }
        return false;
    }

    /** Whether a reminder for this game (its id kept as the title) starting at start is set. */
    public static boolean isScheduled(Context context, String gameId, long start) {
        for (ScheduledProgram p : load(context)) {
            if (p.getProgramTitle().equals(gameId) && p.getStartTimestamp() == start) {
                return true;
            }
        }
        return false;
    }
}
