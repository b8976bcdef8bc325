// Stands in for kotlin.jvm.internal.Intrinsics and a font-callback holder, as the code names them.
package app.ui;

public class AndroidScopes {
    public static void throwUninitialized(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static boolean areEqual(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    public static void checkArgument(boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException();
        }
    }

    public void applyTypeface(android.graphics.Typeface typeface) {
    }
}
