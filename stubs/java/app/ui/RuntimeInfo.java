// Stands in for media3 internals (Util.SDK_INT).
package app.ui;

public final class RuntimeInfo {
    public static int level = android.os.Build.VERSION.SDK_INT;

    private RuntimeInfo() {
    }
}
