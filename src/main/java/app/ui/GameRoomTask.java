/*
 * Runs network work for a netplay game room off the UI thread, chosen by mode: mode 0 tells the
 * backend that this device's player leaves the room, and any other mode polls the room status
 * while the activity's monitoring flag stays true. The poll ends by posting a NetplayUiTask to the
 * UI thread when the room is lost or the session should close.
 */
package app.ui;

import com.PanelUrl;
import com.mega.flix.NativeGameActivity;
import com.unitvpro.SecurityUtils;

public final class GameRoomTask implements Runnable {
    public final int mode;
    public final NativeGameActivity activity;
    public final String roomId;

    public GameRoomTask(int mode, NativeGameActivity nativeGameActivity, String roomId) {
        this.mode = mode;
        this.activity = nativeGameActivity;
        this.roomId = roomId;
    }

    @Override
    public final void run() {
        String mac;
        int mode = this.mode;
        int failures = 0;
        NativeGameActivity nativeGameActivity = this.activity;
        String roomId = this.roomId;
        switch (mode) {
            case 0:
                try {
                    mac = DeviceInfo.getMacAddress(nativeGameActivity);
                } catch (Exception unused) {
                    // A failed MAC lookup does not stop the leave request; a fixed fallback
                    // address is sent instead.
                    mac = "02:00:00:00:00:00";
                }
                try {
                    int playerIndex = nativeGameActivity.playerNumber;
                    String backendUrl = SecurityUtils.Companion.decode(PanelUrl.backend());
                    ApiProvider.getInstance().getClientFactory().create(backendUrl).leaveRoom("g_leave_room", roomId, mac, playerIndex).execute();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // Polls the room every 8 seconds; three failed checks in a row end the session
                while (nativeGameActivity.monitoring) {
                    try {
                        Thread.sleep(8000L);
                        // The flag is checked again after the sleep, so clearing it during the
                        // wait ends the loop without one more request.
                        if (!nativeGameActivity.monitoring) {
                            return;
                        }
                        NetplayMonitor netplayMonitor = nativeGameActivity.netplay;
                        boolean connected = netplayMonitor != null && netplayMonitor.connected.get();
                        RoomStatus status = RoomStatusApi.fetchStatus(roomId);
                        // failures counts checks in a row that went bad and is shared with the
                        // exception path below; it resets on an ok status or while netplay still
                        // reports connected. For example, two not-ok replies then one exception
                        // reach 3 and post NetplayUiTask mode 6.
                        if (!status.ok) {
                            if (connected) {
                                failures = 0;
                            } else {
                                failures++;
                                if (failures >= 3) {
                                    nativeGameActivity.runOnUiThread(new NetplayUiTask(nativeGameActivity, 4));
                                    return;
                                }
                            }
                            continue;
                        }
                        failures = 0;
                        // For a player numbered above 1, fewer than two players in a room that is
                        // not playing closes the session through NetplayUiTask mode 5.
                        if (nativeGameActivity.playerNumber > 1 && status.playerCount < 2 && !status.state.equals("playing")) {
                            nativeGameActivity.runOnUiThread(new NetplayUiTask(nativeGameActivity, 5));
                            return;
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        NetplayMonitor netplayMonitor2 = nativeGameActivity.netplay;
                        boolean stillConnected = netplayMonitor2 != null && netplayMonitor2.connected.get();
                        if (stillConnected) {
                            failures = 0;
                            continue;
                        }
                        failures++;
                        if (failures >= 3) {
                            nativeGameActivity.runOnUiThread(new NetplayUiTask(nativeGameActivity, 6));
                            return;
                        }
                    }
                }
                return;
        }
    }
}
