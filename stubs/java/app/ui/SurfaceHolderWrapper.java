// Stands in for media3 internals (surface texture holder).
package app.ui;

public class SurfaceHolderWrapper {
    public android.graphics.SurfaceTexture texture;
    public android.view.Surface surface;
    public java.util.concurrent.CopyOnWriteArrayList listeners = new java.util.concurrent.CopyOnWriteArrayList();
}
