// Stands in for the Kotlin runtime's Intrinsics (only the members callers use).
package app.ui;

import java.util.Objects;

public final class Checks {
    private Checks() {}

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static void verify(boolean ok) {
        if (!ok) {
            throw new IllegalStateException();
        }
    }
}
