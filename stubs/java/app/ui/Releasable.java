// Stands in for media3 internals (a releasable resource).
package app.ui;

public interface Releasable {
    void release();
}
