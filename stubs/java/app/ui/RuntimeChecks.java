// Stands in for kotlin.jvm.internal.Intrinsics under the name RuntimeChecks (only the members callers use).
package app.ui;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
