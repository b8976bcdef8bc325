// Stands in for media3 internals (a request with its session).
package app.ui;

public class PlayerRequest {
    public PlayerSession session;
}
