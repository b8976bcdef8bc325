// Stands in for media3 internals (Timeline).
package app.ui;

public class MediaTimeline {
    public boolean isEmpty() {
        return true;
    }

    public TimelinePeriod getPeriod(Object uid, TimelinePeriod period) {
        return period;
    }
}
