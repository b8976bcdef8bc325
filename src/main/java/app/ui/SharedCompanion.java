package app.ui;

/** Type of the activities' static Companion objects. */
public interface SharedCompanion {
    /** The current timeline, when the companion is a player (none here). */
    default Object timeline() {
        return null;
    }
}
