// Stands in for media3 analytics queue snapshot.
package app.ui;

public class QueueSnapshot {
    public PeriodList periods() {
        return new PeriodList();
    }
}
