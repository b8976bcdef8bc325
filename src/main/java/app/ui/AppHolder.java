package app.ui;

import com.unitvpro.UnitVApp;

/** Access to the running application. */
public final class AppHolder {
    private AppHolder() {}

    public static UnitVApp getApp() {
        return UnitVApp.instance;
    }
}
