package app.ui;

/** The panel's room_status reply. */
public final class RoomStatus {
    public boolean ok;
    public int playerCount;
    public String state;
}
