// Stands in for media3 internals (MediaSourceHolder).
package app.ui;

public class SourceHolder {
    public MediaTimeline timeline;
}
