// Stands in for media3 internals (MediaPeriodId).
package app.ui;

public class PeriodKey {
    public Object uid;

    public boolean isAd() {
        return false;
    }
}
