package utils;

import android.app.Activity;

import helpers.PreferenceHelper;

/** The session the live screens play with: the server and the account's stream path. */
public class SessionHelper {
    public static String server;
    public static String token;

    public static void apply(String accessToken, Activity activity) {
        server = new PreferenceHelper(activity).getServer();
        token = accessToken;
    }

    public static String liveUrl(String streamId) {
        return server + "live/" + token + "/" + streamId + ".ts";
    }
}
