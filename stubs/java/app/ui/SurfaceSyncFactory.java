// Stands in for creation of a SurfaceSyncGroup.
package app.ui;

public final class SurfaceSyncFactory {
    private SurfaceSyncFactory() {
    }

    public static android.window.SurfaceSyncGroup create() {
        return new android.window.SurfaceSyncGroup("surface-sync");
    }
}
