package app.ui;

/** Values the panel config hands out, kept for the whole app. */
public final class AppConfig {
    public static String supportWhatsapp;
    public static String globalMessage;
    public static String footballApiKey;
    public static String footballSource;
    public static String mobileDownloadUrl;

    private AppConfig() {}
}
