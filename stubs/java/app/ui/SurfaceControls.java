// Stands in for AttachedSurfaceControl.applyTransactionOnDraw.
package app.ui;

public final class SurfaceControls {
    private SurfaceControls() {
    }

    public static void apply(android.view.AttachedSurfaceControl control, android.view.SurfaceControl.Transaction transaction) {
        control.applyTransactionOnDraw(transaction);
    }
}
