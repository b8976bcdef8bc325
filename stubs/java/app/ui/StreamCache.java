// Stands in for media3 internals (HLS playlist tracker holder).
package app.ui;

public class StreamCache {
    public Tracker tracker = new Tracker();

    /** The playlist tracker. */
    public static class Tracker {
        public java.util.Map sources = new java.util.HashMap();
    }
}
