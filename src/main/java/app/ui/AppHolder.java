package app.ui;

import com.unitvpro.UnitVApp;

/** Access to the running application. */
public final class AppHolder {
    private AppHolder() {}

    /** The channels of the list that are favourites (FavoritesStore), in list order. */
    public static java.util.List<com.unitvpro.LiveStream> favoriteChannels(android.content.Context context, java.util.List<com.unitvpro.LiveStream> channels) {
        java.util.Set<Integer> ids = FavoritesStore.getFavoriteIds(context);
        java.util.List<com.unitvpro.LiveStream> favourites = new java.util.ArrayList<>();
        for (com.unitvpro.LiveStream s : channels) {
            if (ids.contains(s.getStreamId())) {
                favourites.add(s);
            }
        }
        return favourites;
    }

    public static UnitVApp getApp() {
        return UnitVApp.instance;
    }

    /** The application with its session and DNS settings. */
    public static UnitVApp get() {
        UnitVApp app = UnitVApp.instance;
        if (app.dnsConfig == null) {
            app.dnsConfig = new DnsManager(app);
        }
        return app;
    }

    public static UnitVApp getInstance() {
        return get();
    }
}
