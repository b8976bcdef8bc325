// Stands in for a surface sync callback.
package app.ui;

public class SyncCallback implements Runnable {
    public SyncCallback(int mode) {
    }

    @Override
    public void run() {
    }
}
