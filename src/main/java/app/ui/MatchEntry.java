package app.ui;

/** A football game's start time (unix seconds), as a reminder is saved with it. */
public class MatchEntry {
    public long epochSeconds;
}
