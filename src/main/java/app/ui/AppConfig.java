package app.ui;

/** Values the panel config hands out, kept for the whole app. */
public final class AppConfig {
    public static String supportWhatsapp;
    public static String globalMessage;
    public static String footballApiKey;
    public static String footballSource;
    public static String mobileDownloadUrl;

    /** Result of the startup account check. */
    public static Boolean checkPassed = false;
    /** Live categories of the signed-in account. */
    public static java.util.List categories = new java.util.ArrayList();
    public static String appName;
    public static String appLogo;
    public static String appBackground;

    private AppConfig() {}
}
