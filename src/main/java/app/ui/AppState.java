package app.ui;

import java.util.ArrayList;
import java.util.List;

/** What the home shows from the panel config and the catalogue: links, news, support number, VOD categories. */
public final class AppState {
    public static String appDownloadLink;
    public static String newsMessage;
    public static String whatsappNumber;
    public static List seriesCategories = new ArrayList();
    public static List movieCategories = new ArrayList();

    private AppState() {
    }
}
