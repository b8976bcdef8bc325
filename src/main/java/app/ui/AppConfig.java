package app.ui;

/** Values the panel config hands out, kept for the whole app. */
public final class AppConfig {
    public static String supportWhatsapp;
    public static String globalMessage;
    public static String footballApiKey;
    public static String footballSource;
    public static String mobileDownloadUrl;
    /** Sign-in branding from the config: logo, icon and title. */
    public static String logoUrl;
    public static String iconUrl;
    public static String appTitle;
    /** The lists were synced (or loaded from the device) after sign-in. */
    public static boolean dataLoaded;

    /** Result of the startup account check. */
    public static Boolean checkPassed = false;
    /** Categories of the signed-in account, live ones first; filled by the home's background loads too. */
    public static java.util.List categories = new java.util.concurrent.CopyOnWriteArrayList();
    public static String appName;
    public static String appLogo;
    public static String appBackground;
    /** Categories named by the app itself (beside the server's), for the channel list titles. */
    public static java.util.List<com.unitvpro.Category> EXTRA_CATEGORIES = new java.util.ArrayList<>();

    /** Client and parameters of the background category query (none needed here). */
    public static Object apiClient;
    public static Object requestParams;

    private AppConfig() {}
}
