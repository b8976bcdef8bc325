// Stands in for media3 Timeline.Period.
package app.ui;

public class PeriodInfo {
}
