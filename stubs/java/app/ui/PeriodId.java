// Stands in for media3 MediaPeriodId.
package app.ui;

public class PeriodId {
}
