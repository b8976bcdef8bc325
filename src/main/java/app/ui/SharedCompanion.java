package app.ui;

/** Type of the activities' static Companion objects (also read as a LogTag). */
public class SharedCompanion extends LogTag {
}
