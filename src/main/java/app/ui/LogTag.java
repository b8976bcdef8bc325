package app.ui;

/** Type of MainActivity's shared tag object (MainActivity.LOG_TAG). */
public class LogTag {
}
