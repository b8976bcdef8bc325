package app.ui;

/** Type of MainActivity.config (display settings of the channel lists; none are set on this home). */
public final class ActivityConfig {
}
