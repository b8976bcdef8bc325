// Stands in for a surface sync holder (SurfaceSyncGroup).
package app.ui;

public class SurfaceSyncHelper {
    public android.window.SurfaceSyncGroup syncGroup;
}
