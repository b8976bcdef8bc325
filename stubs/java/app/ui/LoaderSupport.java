// Stands in for emoji2 loader callback and the HTTP client provider.
package app.ui;

public class LoaderSupport {
    private static final LoaderSupport INSTANCE = new LoaderSupport();
    public final Network network = new Network();

    /** The client holder. */
    public static class Network {
        public Object httpClient = new HttpClient();
    }

    public static LoaderSupport getInstance() {
        return INSTANCE;
    }

    public Network network() {
        return network;
    }

    public static FontConfig createFontConfig(android.content.Context context) {
        return null;
    }

    public void onFailed(Throwable error) {
    }
}
