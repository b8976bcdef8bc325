// Stands in for media3 internals (Timeline.Period).
package app.ui;

public class TimelinePeriod {
    public long positionOffset;
}
