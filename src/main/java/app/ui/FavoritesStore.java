/*
 * Stores favourite stream ids as one comma-separated string. getFavoriteIds parses that string
 * into an insertion-ordered set, and toggleFavorite reads the set, flips one id and writes the
 * whole string back.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

/** The favourite channels (stream ids), kept in XTREAM_PREFS under FAVORITE_CHANNELS. */
public final class FavoritesStore {
    private FavoritesStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
    }

    public static Set<Integer> getFavoriteIds(Context context) {
        Set<Integer> ids = new LinkedHashSet<>();
        // An empty stored value splits into a single empty piece, which the check below skips; a
        // non-numeric piece makes Integer.valueOf throw.
        for (String id : prefs(context).getString("FAVORITE_CHANNELS", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }

    /** Adds the channel to the favourites, or removes it when it is one. */
    public static void toggleFavorite(Context context, int streamId) {
        Set<Integer> ids = getFavoriteIds(context);
        // remove returns false when the id is absent, so the id is then added; "3,7" toggled with
        // 7 becomes "3", and toggled with 9 becomes "3,7,9".
        if (!ids.remove(streamId)) {
            ids.add(streamId);
        }
        StringBuilder text = new StringBuilder();
        for (Integer id : ids) {
            text.append(text.length() > 0 ? "," : "").append(id);
        }
        prefs(context).edit().putString("FAVORITE_CHANNELS", text.toString()).apply();
    }
}
