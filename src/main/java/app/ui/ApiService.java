/*
 * Each request is built through ApiRepository and enqueued with one shared listener. The listener
 * passes the parsed body to the caller's ResultHandler, or null when the call fails. Player API
 * actions read DNS, USER and PASS from XTREAM_PREFS again on every call, so a login saved later is
 * used by the next request.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.unitvpro.Category;
import com.unitvpro.FeedbackResponse;
import com.unitvpro.LiveStream;
import com.unitvpro.MacResponse;
import com.unitvpro.SeriesInfo;
import com.unitvpro.SeriesStream;
import com.unitvpro.VodStream;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.Pair;

/**
 * The movie, series and settings screens' requests: the saved account's player API (XTREAM_PREFS
 * DNS, USER, PASS) and the panel's report and device check. Each result (null on failure) goes to
 * the callback on the main thread.
 */
public final class ApiService {
    public final Context context;
    public final ApiRepository repository;

    public ApiService(Context context) {
        // The service keeps the application context, not the screen it was given, so holding the
        // service does not keep that screen alive.
        this.context = context.getApplicationContext();
        this.repository = new ApiRepository(this.context);
    }

    /**
     * The panel "report" action gets mac, id, title, problem and type as form fields. The reply is
     * parsed as FeedbackResponse.
     */
    public final void reportProblem(String mac, int id, String title, String problem, String type, ResultHandler callback) {
        enqueue(this.repository.panel("report", FeedbackResponse.class, new Pair<>("mac", mac), new Pair<>("id", id),
                new Pair<>("title", title), new Pair<>("problem", problem), new Pair<>("type", type)), callback);
    }

    /**
     * Only mac is sent; code and password play no part in the request. The reply is the device's
     * account as a MacResponse.
     */
    public final void authenticate(String code, String mac, String password, ResultHandler callback) {
        enqueue(this.repository.panel("check_mac", MacResponse.class, new Pair<>("mac", mac)), callback);
    }

    public final void vodCategories(ResultHandler callback) {
        player("get_vod_categories", new TypeToken<List<Category>>() {}.getType(), callback);
    }

    public final void vodStreams(String categoryId, ResultHandler callback) {
        // For "0", categoryParam gives null, and ApiRepository's query drops null pairs, so the
        // whole VOD list is asked for.
        player("get_vod_streams", new TypeToken<List<VodStream>>() {}.getType(), callback, new Pair<>("category_id", categoryParam(categoryId)));
    }

    public final void seriesCategories(ResultHandler callback) {
        player("get_series_categories", new TypeToken<List<Category>>() {}.getType(), callback);
    }

    public final void series(String categoryId, ResultHandler callback) {
        player("get_series", new TypeToken<List<SeriesStream>>() {}.getType(), callback, new Pair<>("category_id", categoryParam(categoryId)));
    }

    /** "0" is every title: the request then leaves category_id out (a null parameter is not sent). */
    private static String categoryParam(String categoryId) {
        return "0".equals(categoryId) ? null : categoryId;
    }

    public final void seriesInfo(int seriesId, ResultHandler callback) {
        // series_id is written through toString, so 42 is sent as "42".
        player("get_series_info", SeriesInfo.class, callback, new Pair<>("series_id", seriesId));
    }

    public final void liveCategories(ResultHandler callback) {
        player("get_live_categories", new TypeToken<List<Category>>() {}.getType(), callback);
    }

    public final void liveStreams(ResultHandler callback) {
        player("get_live_streams", new TypeToken<List<LiveStream>>() {}.getType(), callback);
    }

    /** The stream address of a movie ("movie") or an episode ("series"). */
    public final String streamUrl(String kind, Object id, String extension) {
        // Example: DNS "srv", USER "u", PASS "p", kind "movie", id 5 and a null extension give
        // "srv/movie/u/p/5.mp4". With nothing saved, every part is empty and the result starts
        // "/movie//...".
        SharedPreferences prefs = prefs();
        String dns = prefs.getString("DNS", "");
        return (dns.endsWith("/") ? dns : dns + "/") + kind + "/" + prefs.getString("USER", "") + "/"
                + prefs.getString("PASS", "") + "/" + id + "." + (extension == null ? "mp4" : extension);
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
    }

    /**
     * When no params are given, the player call carries only username, password and action.
     */
    private void player(String action, Type type, ResultHandler callback, Pair<String, Object>... params) {
        SharedPreferences prefs = prefs();
        enqueue(this.repository.player(prefs.getString("DNS", ""), prefs.getString("USER", ""), prefs.getString("PASS", ""),
                action, type, params), callback);
    }

    private static void enqueue(HttpCall call, ResultHandler callback) {
        call.enqueue(new CallbackListener() {
            @Override
            public void onResponse(HttpCall httpCall, HttpResponse response) {
                // Replies with an error status are not told apart here: the callback gets
                // response.body as it stands.
                callback.onResult(response.body);
            }

            @Override
            public void onFailure(HttpCall httpCall, Throwable error) {
                // A network failure also gives null, so callers cannot tell it apart from an empty
                // body.
                callback.onResult(null);
            }
        });
    }
}
