package com.unitvpro;

import android.app.Application;

/** The application object; the code reaches it as UnitVApp.instance. */
public class UnitVApp extends Application {
    public static UnitVApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
