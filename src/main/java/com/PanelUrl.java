package com;

public class PanelUrl {

    /*
     * Root URL of the panel; normalize() makes sure it ends with a slash.
     */
    public static String _panelUrl = normalize(System.getProperty("panel.url", "https://panel.example/"));

    private static String normalize(String url) {
        url = url.trim();
        // The trailing slash lets resolve() append a relative path without merging it into the
        // last segment.
        if (!url.endsWith("/")) url = url + "/";
        return url;
    }

    /** The configured panel root, always with a trailing slash. */
    public static String base() { return _panelUrl; }

    /** Panel root + a relative path. */
    public static String resolve(String relative) { return _panelUrl + relative; }

    /** The backend path resolved against the panel root. */
    public static String backend() { return resolve("backend/"); }
}
