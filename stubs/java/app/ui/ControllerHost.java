// Stands in for media3-ui internals (track selection view host).
package app.ui;

public class ControllerHost {
    public void select(TrackChoice choice) {
    }
}
