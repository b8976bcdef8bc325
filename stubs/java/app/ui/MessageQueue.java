// Stands in for media3 internals (analytics event queue).
package app.ui;

public class MessageQueue {
    public Tracker periodTracker = new Tracker();

    /** The queue's period tracker. */
    public static class Tracker {
        public Object current;
    }

    public Object eventFor(PeriodKey key) {
        return key;
    }

    public void send(Object eventTime, int eventId, ErrorEvent event) {
    }
}
