// Stands in for media3 internals (player state with its host).
package app.ui;

public class PlayerState {
    public PlayerHost host;
}
