/*
 * Fills the glass home screen from the server and from local preferences. load runs on a worker
 * thread: it loads the live store and binds the last channel's programme, then fetches movies and
 * series to build up to five hero items. Those items go to the UI thread, where heroResults and
 * heroIndex are set. bindRecents reads the items HomeActivity saves in glass_recent, bindClock
 * formats the clock row from glass_format, and loadImage fetches each picture on its own thread.
 */
package com.fenvozo.glass;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.ue7tte.ibotvorocu.R;

import helpers.PreferenceHelper;
import helpers.RealmManager;

import io.realm.RealmResults;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Context;

/** Binds the glass Home: hero, now-playing line, recent cards and the clock row. */
public class GlassHomeBinder {
    /** Hero candidates: movies and series, each with "type". */
    public static JSONArray heroResults;
    /**
     * Index of the hero shown now; load resets it to 0, and HomeActivity's watch button reads it
     * on the UI thread.
     */
    public static int heroIndex;

    /** Loads the live store, the hero and the now-playing line from the server (on a thread), then binds them. */
    public static void load(Activity a) {
        // Network and database work stays off the main thread, and every view change is posted
        // back with runOnUiThread.
        new Thread(() -> {
            PreferenceHelper prefs = new PreferenceHelper(a);
            try {
                // A failure in the live part is caught on its own, so the hero still loads when
                // now-playing fails.
                RealmManager.getInstance().loadLive(prefs);
                bindNowPlaying(a, prefs);
            } catch (Throwable ignored) { }
            try {
                // Base of the player API URL: the credentials are URL-encoded, and each request
                // appends its action name.
                String api = prefs.getServer() + "player_api.php?username=" + URLEncoder.encode(prefs.getUserId(), "UTF-8")
                        + "&password=" + URLEncoder.encode(prefs.getPassword(), "UTF-8") + "&action=";
                JSONArray movies = new JSONArray(RealmManager.get(api + "get_vod_streams"));
                JSONArray series = new JSONArray(RealmManager.get(api + "get_series"));
                JSONArray hero = new JSONArray();
                // The hero takes at most three movies, then two series, each tagged with its type;
                // with one movie and ten series it holds the movie and two series.
                for (int i = 0; i < 3 && i < movies.length(); i++) hero.put(movies.getJSONObject(i).put("type", "movie"));
                for (int i = 0; i < 2 && i < series.length(); i++) hero.put(series.getJSONObject(i).put("type", "series"));
                // heroResults and heroIndex are replaced only on the UI thread, the same thread
                // that reads them in bindHeroAt and in the watch button.
                a.runOnUiThread(() -> {
                    heroResults = hero;
                    heroIndex = 0;
                    bindHeroAt(a, 0);
                });
            } catch (Throwable ignored) { }
        }, "GlassHomeLoad").start();
    }

    public static void bindHeroAt(Activity a, int index) {
        // A missing list, or an index past its end, gives null and leaves the hero unchanged.
        JSONObject item = heroResults != null ? heroResults.optJSONObject(index) : null;
        if (item == null) return;
        ((TextView) a.findViewById(R.id.hero_title)).setText(item.optString("name"));
        // An empty rating drops the star part, so a movie without one shows just "Movie", while a
        // series rated 7.5 shows "Series  •  ★ 7.5".
        String rating = item.optString("rating", "");
        ((TextView) a.findViewById(R.id.hero_meta)).setText(("series".equals(item.optString("type")) ? "Series" : "Movie")
                + (rating.length() > 0 ? "  •  ★ " + rating : ""));
        // The picture is stream_icon, or cover when stream_icon is absent; an empty URL only
        // clears the image.
        loadImage(a, a.findViewById(R.id.hero_image), item.optString("stream_icon", item.optString("cover", "")));
    }

    /** The last watched live channel (saved indices, else the first) and its current programme. */
    static void bindNowPlaying(Activity a, PreferenceHelper prefs) throws Exception {
        List<CategoryModel> categories = LTVApp.categories;
        // A saved index past the end falls back to the first category; with no categories at all,
        // get(0) throws and load's catch absorbs it.
        int ci = prefs.getCategoryIndex() < categories.size() ? prefs.getCategoryIndex() : 0;
        RealmResults<EPGChannel> channels = RealmManager.getInstance().getCategoryChannels(categories.get(ci), "", prefs.getUserId(), prefs.getProfileId());
        if (channels.size() == 0) return;
        // The channel gets the same fallback: an out-of-range saved index selects the first
        // channel.
        EPGChannel channel = channels.get(prefs.getChannelIndex() < channels.size() ? prefs.getChannelIndex() : 0);
        String category = "";
        // The category name comes from the last category whose id matches, and it stays empty when
        // none does.
        for (CategoryModel c : categories) if (c.getId().equals(channel.getCategory_id())) category = c.getName();
        String epg = "";
        // Asks the short EPG for a single listing of this channel and reads its epg_listings
        // array.
        JSONArray listings = new JSONObject(RealmManager.get(prefs.getServer() + "player_api.php?username="
                + URLEncoder.encode(prefs.getUserId(), "UTF-8") + "&password=" + URLEncoder.encode(prefs.getPassword(), "UTF-8")
                + "&action=get_short_epg&stream_id=" + channel.getStream_id() + "&limit=1")).optJSONArray("epg_listings");
        if (listings != null && listings.length() > 0) {
            // Listing titles arrive base64-encoded and are decoded as UTF-8; without a listing the
            // programme text stays empty.
            epg = new String(Base64.decode(listings.getJSONObject(0).optString("title"), 0), "UTF-8");
        }
        String name = channel.getName();
        // The channel name is read on the loader thread, and only the string is passed to the UI
        // thread.
        a.runOnUiThread(() -> ((TextView) a.findViewById(R.id.continue_title)).setText(name));
        // GlassEpgApply receives the category name and the programme text and runs as a separate
        // UI post.
        a.runOnUiThread(new GlassEpgApply(a, category, epg));
    }

    /** The recent movie and series cards: open the item, or the tile when there is none. */
    public static void bindRecents(Activity a) {
        // HomeActivity.glassOpenRecent writes this same preference file, where the keys movie and
        // series each hold an item's JSON.
        SharedPreferences recent = a.getSharedPreferences("glass_recent", Context.MODE_PRIVATE);
        bindRecent(a, R.id.recent_movie_card, recent.getString("movie", null), 1, "Recent movies");
        bindRecent(a, R.id.recent_series_card, recent.getString("series", null), 2, "Recent series");
    }

    private static void bindRecent(Activity a, int id, String json, int mode, String empty) {
        JSONObject item = null;
        // Missing or unreadable JSON leaves item null, so the card shows its empty label.
        try { if (json != null) item = new JSONObject(json); } catch (Throwable ignored) { }
        TextView card = a.findViewById(id);
        card.setText(item != null ? "▶ " + item.optString("name") : empty);
        // The listener is replaced on every bind, with the current item or null, and mode 1 for
        // movies or 2 for series.
        card.setOnClickListener(new GlassRecentClick(a, item, mode));
    }

    /** Time, date and temperature unit in the formats chosen in "Format & Units". */
    public static void bindClock(Activity a) {
        SharedPreferences f = a.getSharedPreferences("glass_format", Context.MODE_PRIVATE);
        Date now = new Date();
        // A value of 0 follows the system 24-hour setting, 2 forces 24-hour, and any other value
        // gives 12-hour with AM/PM.
        int time = f.getInt("time_format", 0);
        boolean h24 = time == 0 ? android.text.format.DateFormat.is24HourFormat(a) : time == 2;
        ((TextView) a.findViewById(R.id.home_clock)).setText(new SimpleDateFormat(h24 ? "HH:mm" : "h:mm a", Locale.getDefault()).format(now));
        String[] dates = {null, "d MMM", "d MMM yyyy", "dd/MM/yyyy", "MM/dd/yyyy"};
        // Values above 4 are clamped to the last pattern, and 0 maps to null, which uses the
        // system medium date format.
        String date = dates[Math.min(f.getInt("date_format", 0), 4)];
        ((TextView) a.findViewById(R.id.home_date)).setText(date == null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(now)
                : new SimpleDateFormat(date, Locale.getDefault()).format(now));
        int unit = f.getInt("temp_unit", 0);
        // A value of 0 picks Fahrenheit only for a US default locale, 2 always picks Fahrenheit,
        // and other values pick Celsius; only the unit is shown.
        boolean fahrenheit = unit == 0 ? "US".equals(Locale.getDefault().getCountry()) : unit == 2;
        ((TextView) a.findViewById(R.id.weather_temp)).setText(fahrenheit ? "-- °F" : "-- °C");
    }

    static void loadImage(Activity a, ImageView view, String url) {
        // Clearing first keeps the previous picture from showing while the new one downloads.
        view.setImageDrawable(null);
        if (url.length() == 0) return;
        // Each call starts its own thread; a stream that fails to open or decode leaves the view
        // empty.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b != null) a.runOnUiThread(() -> view.setImageBitmap(b));
            } catch (Throwable ignored) { }
        }, "GlassHomeImage").start();
    }
}
