package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/** The DNS list handed out by the panel config and the one in use (kept under CURRENT_DNS). */
public final class DnsManager {
    public List dnsList;
    public String currentDns;
    public final SharedPreferences prefs;

    public DnsManager(Context context) {
        this.prefs = context.getSharedPreferences("DNS_PREFS", Context.MODE_PRIVATE);
        this.currentDns = prefs.getString("CURRENT_DNS", null);
    }
}
