// Stands in for Guava ImmutableList of periods.
package app.ui;

public class ImmutablePeriods extends java.util.ArrayList<Object> {
    public static ImmutablePeriods copyOf(PeriodList periods) {
        ImmutablePeriods copy = new ImmutablePeriods();
        copy.addAll(periods);
        return copy;
    }
}
