package testsupport;

import standin.StandInServer;

/** Starts the stand-in server once per JVM on a free 127.0.0.1 port and points the app's settings at it. */
public final class TestServer {
    private static String url;

    private TestServer() {}

    public static synchronized String url() {
        // Robolectric loads this class once per sandbox: the running server is kept JVM-wide in a property.
        if (url == null) url = System.getProperty("standin.url");
        if (url == null) {
            try {
                url = "http://127.0.0.1:" + StandInServer.start(0).getPort() + "/";
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("standin.url", url);
            System.setProperty("xtream.dns", url);
            System.setProperty("xtream.user", "demo");
            System.setProperty("xtream.pass", "demo123");
        }
        // set on every call: tests in another Robolectric sandbox run their own server and set these too
        System.setProperty("panel.url", url.substring(0, url.length() - 1));
        System.setProperty("sports.feed.url", url + "sports/retornojogosmx.json");
        return url;
    }
}
