/*
 * Holds one shared ApiProvider whose ClientFactory builds a new RoomService for each base URL.
 * RoomService.leaveRoom returns an HttpCall that sends a form of action, room, mac and
 * player_index to baseUrl + "api.php" and reads the reply as a Map.
 */
package app.ui;

import java.net.URLEncoder;
import java.util.Map;

/** Panel clients by base URL, for the calls made off the main thread (execute()). */
public final class ApiProvider {
    private static final ApiProvider INSTANCE = new ApiProvider();
    private final ClientFactory clientFactory = new ClientFactory();

    public static ApiProvider getInstance() {
        return INSTANCE;
    }

    public ClientFactory getClientFactory() {
        return clientFactory;
    }

    public static final class ClientFactory {
        public RoomService create(String baseUrl) {
            return new RoomService(baseUrl);
        }
    }

    /** The room calls of the panel backend at baseUrl. */
    public static final class RoomService {
        private final String baseUrl;

        RoomService(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public HttpCall leaveRoom(String action, String roomId, String mac, int playerIndex) {
            // baseUrl is joined with no separator, so it has to end with "/": "base/" gives
            // "base/api.php". playerIndex goes in as plain digits and is not encoded.
            return new HttpCall(baseUrl + "api.php", "action=" + action + "&room=" + enc(roomId) + "&mac=" + enc(mac)
                    + "&player_index=" + playerIndex, Map.class);
        }

        private static String enc(String value) {
            try {
                // A null value makes URLEncoder throw, so roomId and mac must be set. UTF-8 is
                // always available on the JVM, so the checked exception below is only wrapped.
                return URLEncoder.encode(value, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
