// Stands in for media3 internals (player component).
package app.ui;

public class PlayerComponent {
    public Engine player;

    /** The component's player. */
    public static class Engine {
        public MessageQueue eventQueue;

        public void setSurface(android.view.Surface surface) {
        }
    }
}
