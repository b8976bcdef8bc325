// Stands in for media3 list of media periods.
package app.ui;

public class PeriodList extends java.util.ArrayList<Object> {
}
