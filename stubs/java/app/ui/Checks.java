<<<<<<< HEAD
// Stands in for kotlin.jvm.internal.Intrinsics (minified as Checks): the checks the code calls.
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    private Checks() {
    }

    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
=======
// Stands in for the Kotlin runtime's Intrinsics (only the members callers use).
package app.ui;

import java.util.Objects;

public final class Checks {
    private Checks() {}

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
>>>>>>> main
    }
}
