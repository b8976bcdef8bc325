// Stands in for media3 Player as the analytics collector holds it.
package app.ui;

public class PlayerHandle {
}
