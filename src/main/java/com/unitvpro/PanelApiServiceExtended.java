/*
 * Builds the backend calls for retro games and netplay rooms. Each public method sends its action
 * name and arguments as alternating name/value pairs to call. call joins them into a URL-encoded
 * form and wraps it in an HttpCall aimed at the backend's api.php, together with the type the
 * reply is parsed into.
 */
package com.unitvpro;

import com.PanelUrl;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import app.ui.HttpCall;

/** The panel backend's retro-game and netplay-room calls (form posts to api.php). */
public final class PanelApiServiceExtended {

    public HttpCall retroGames(String action) {
        return call(RetroGamesResponse.class, "action", action);
    }

    public HttpCall listRooms(String action) {
        return call(RoomsResponse.class, "action", action);
    }

    public HttpCall createRoom(String action, String mac, String name, String password, int maxPlayers, String device,
                               String gameId, String romName, String downloadUrl, String scope) {
        // The room password is sent in the "description" field, and the player limit is sent as
        // text.
        return call(RoomReply.class, "action", action, "mac", mac, "name", name, "description", password, "max", String.valueOf(maxPlayers),
                "device", device, "game_id", gameId, "rom", romName, "url", downloadUrl, "scope", scope);
    }

    public HttpCall joinRoom(String action, String roomId, String mac, String password) {
        return call(RoomReply.class, "action", action, "room", roomId, "mac", mac, "password", password);
    }

    /** A form post of the name/value pairs; null values are left out. */
    private static HttpCall call(Type type, String... pairs) {
        StringBuilder form = new StringBuilder();
        try {
            // The pairs are read two at a time as name and value, so an odd count throws on the
            // missing value.
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] != null) {
                    // Only values are encoded, names are not, and "&" goes between kept pairs
                    // only. For example, the pairs (action, g_join_room), (room, 5), (mac, null)
                    // give "action=g_join_room&room=5".
                    form.append(form.length() == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this checked exception is turned into an unchecked
            // one.
            throw new IllegalStateException(e);
        }
        return new HttpCall(PanelUrl.backend() + "api.php", form.toString(), type);
    }
}
