package app.ui;

import com.PanelUrl;

import java.io.IOException;
import java.net.URLEncoder;

/** Asks the panel for a room's state (blocking). */
public final class RoomStatusApi {
    private RoomStatusApi() {
    }

    public static RoomStatus fetchStatus(String roomId) throws IOException {
        HttpResponse response = new HttpCall(PanelUrl.backend() + "api.php?action=room_status&room=" + URLEncoder.encode(roomId, "UTF-8"),
                null, RoomStatus.class).execute();
        RoomStatus status = (RoomStatus) response.body;
        if (status == null) {
            throw new IOException("room_status failed: " + response.raw.code);
        }
        return status;
    }
}
