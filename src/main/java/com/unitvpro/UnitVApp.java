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

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
