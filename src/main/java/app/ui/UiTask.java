package app.ui;

import com.unitvpro.OnlineRoomsActivity;

/** Work posted to a screen's thread: a player host's pending item (mode 2) or the online room's ROM being ready (mode 20). */
public final class UiTask implements Runnable {
    public final PlayerHost host;
    public final PendingItem item;
    public final OnlineRoomsActivity roomsActivity;
    public final int mode;

    public UiTask(PlayerHost host, PendingItem item, int mode) {
        this.host = host;
        this.item = item;
        this.roomsActivity = null;
        this.mode = mode;
    }

    public UiTask(OnlineRoomsActivity roomsActivity, int mode) {
        this.host = null;
        this.item = null;
        this.roomsActivity = roomsActivity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (roomsActivity != null) {
            roomsActivity.startGame();
        }
    }
}
