package app.ui;

/** Values the panel config hands out, kept for the whole app. */
public final class AppConfig {
    public static String supportWhatsapp;
    public static String globalMessage;
    public static String footballApiKey;
    public static String footballSource;
    public static String mobileDownloadUrl;

    /** Categories named by the app itself (beside the server's), for the channel list titles. */
    public static java.util.List<com.unitvpro.Category> EXTRA_CATEGORIES = new java.util.ArrayList<>();

    private AppConfig() {}
}
