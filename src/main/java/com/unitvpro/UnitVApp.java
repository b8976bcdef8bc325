package com.unitvpro;

import android.app.Application;
import android.os.Handler;

/** The application: the app-wide status code and the scheduled work that a block stops. */
public class UnitVApp extends Application {
    public static UnitVApp instance;
    /** 56909 once the panel/domain is blocked, 20299 when the launch check passed. */
    public static int statusCode;
    public Handler handler;
    public Runnable scheduledTask;
    /** Selected DNS of the player API (cleared at logout). */
    public app.ui.DnsManager dnsConfig;
    private final app.ui.Session session = new app.ui.Session();

    /** The channels a football reminder is saved on come with the home's live lists (loaded when it opens). */
    public void ensureLoaded() {
    }

    public app.ui.Session getSession() {
        return session;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
