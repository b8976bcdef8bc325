// Stands in for kotlin.jvm.internal.Intrinsics (minified as Checks): the checks the code calls.
package app.ui;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    private Checks() {
    }

    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
