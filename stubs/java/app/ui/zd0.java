// Stands in for kotlin.jvm.internal.Intrinsics (minified as zd0): areEqual and the lateinit check.
package app.ui;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class zd0 {
    private zd0() {
    }

    /** areEqual */
    public static boolean c(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** throwUninitializedPropertyAccessException */
    public static void h0(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
