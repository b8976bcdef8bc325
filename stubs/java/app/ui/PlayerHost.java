// Stands in for media3 internals (player host).
package app.ui;

public class PlayerHost {
    public PlayerComponent component;
    public android.os.Handler handler;
}
