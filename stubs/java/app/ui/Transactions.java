// Stands in for new SurfaceControl.Transaction.
package app.ui;

public final class Transactions {
    private Transactions() {
    }

    public static android.view.SurfaceControl.Transaction newTransaction() {
        return new android.view.SurfaceControl.Transaction();
    }
}
