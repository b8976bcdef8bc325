// Stands in for media3 Player as the track dialog names it.
package app.ui;

public interface MediaPlayerApi {
}
