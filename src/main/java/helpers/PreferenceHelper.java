package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the second home. The account is the one the main app saves in XTREAM_PREFS, else the
 * system properties xtream.dns, xtream.user and xtream.pass.
 */
public class PreferenceHelper {
    private final SharedPreferences prefs;
    private final SharedPreferences account;

    public PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("LIVESTORE_PREFS", Context.MODE_PRIVATE);
        account = context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
    }

    private String account(String key, String property) {
        String value = account.getString(key, null);
        return value != null && value.length() > 0 ? value : System.getProperty(property, "");
    }

    /** The server root, ending in "/". */
    public String getServer() {
        String dns = account("DNS", "xtream.dns");
        return dns.endsWith("/") ? dns : dns + "/";
    }

    public String getUserId() {
        return account("USER", "xtream.user");
    }

    public String getPassword() {
        return account("PASS", "xtream.pass");
    }

    /** The account as the player API's stream paths carry it: user/password. */
    public String getAccessToken() {
        return getUserId() + "/" + getPassword();
    }

    /** The second home has one profile. */
    public int getProfileId() {
        return 0;
    }

    public int getCategoryIndex() {
        return prefs.getInt("category_index", 0);
    }

    public void setCategoryIndex(int index) {
        prefs.edit().putInt("category_index", index).apply();
    }

    public int getChannelIndex() {
        return prefs.getInt("channel_index", 0);
    }

    public void setChannelIndex(int index) {
        prefs.edit().putInt("channel_index", index).apply();
    }
}
