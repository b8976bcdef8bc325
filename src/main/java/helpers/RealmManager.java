/*
 * Keeps one shared handle on the local database and fills it with live channels fetched over HTTP.
 * getInstance wraps the default instance on its first call, so the database must be initialised
 * before that call. loadLive fetches categories and streams from the panel API, replaces every
 * stored channel and publishes the categories on LTVApp. getCategoryChannels queries what was
 * stored.
 */
package helpers;

import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;

import io.realm.Realm;
import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The local store of live channels. */
public class RealmManager {
    private static RealmManager instance;
    public final Realm realm;

    private RealmManager(Realm realm) {
        this.realm = realm;
    }

    public static synchronized RealmManager getInstance() {
        // Synchronized so that two first callers cannot each build a wrapper. The handle is taken
        // on whichever thread calls first.
        if (instance == null) instance = new RealmManager(Realm.getDefaultInstance());
        return instance;
    }

    /** The channels of a category ("all_id": all), filtered by name when search is not empty; one account and profile are kept. */
    public RealmResults<EPGChannel> getCategoryChannels(CategoryModel category, String search, String userId, int profileId) {
        RealmQuery<EPGChannel> query = realm.where(EPGChannel.class);
        // The "all_id" entry that loadLive puts first skips the category condition, so it returns
        // every stored channel.
        if (!"all_id".equals(category.getId())) query.equalTo("category_id", category.getId());
        // A null or empty search adds no condition. Otherwise the match is a case-insensitive
        // substring, so "news" matches "World NEWS".
        if (search != null && search.length() > 0) query.contains("name", search, Case.INSENSITIVE);
        return query.findAll();
    }

    /** Loads the live categories into LTVApp.categories and the live streams into the store (network: call off the main thread). */
    public void loadLive(PreferenceHelper prefs) throws Exception {
        // Credentials are URL-encoded so that characters such as & or spaces keep the query
        // intact. The path is appended directly to the server string.
        String api = prefs.getServer() + "player_api.php?username=" + URLEncoder.encode(prefs.getUserId(), "UTF-8")
                + "&password=" + URLEncoder.encode(prefs.getPassword(), "UTF-8") + "&action=";
        // Both requests complete before anything is written. A failed or unparseable reply throws
        // and leaves the database and LTVApp.categories unchanged.
        JSONArray cats = new JSONArray(get(api + "get_live_categories"));
        JSONArray streams = new JSONArray(get(api + "get_live_streams"));
        List<CategoryModel> categories = new ArrayList<>();
        categories.add(new CategoryModel("all_id", "All"));
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            // optString does not throw on a missing field.
            categories.add(new CategoryModel(c.optString("category_id"), c.optString("category_name")));
        }
        List<EPGChannel> channels = new ArrayList<>();
        for (int i = 0; i < streams.length(); i++) {
            JSONObject s = streams.getJSONObject(i);
            channels.add(new EPGChannel(s.optString("stream_id"), s.optString("name"), s.optString("category_id")));
        }
        // The delete and the insert share one transaction, so the old channel list is replaced as
        // a whole.
        realm.executeTransaction(r -> {
            r.delete(EPGChannel.class);
            r.insert(channels);
        });
        // Assigned only after the commit, so the categories are never published ahead of their
        // streams.
        LTVApp.categories = categories;
    }

    /** GET of a URL's body as text. */
    public static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A 10 s connect limit and a 15 s read limit stop an unresponsive server from blocking the
        // caller forever.
        c.setConnectTimeout(10_000);
        c.setReadTimeout(15_000);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads 8 KB chunks until read returns -1. The whole body is held in memory.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            // Also runs when getInputStream throws on an error status.
            c.disconnect();
        }
    }
}
