// Stands in for kotlin.ranges.RangesKt.coerceIn(int, int, int).
package app.ui;

public final class RangeUtil {
    private RangeUtil() {
    }

    public static int coerceIn(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
