// TEMP until issue3's API layer is merged
package app.ui;

public final class AppConfig {
    public static String logoUrl;
    public static String iconUrl;
    public static String appTitle;
    public static boolean dataLoaded;
}
