package app.ui;

/** Reminder time of a football game (defaults to one hour from now). */
public final class ScheduleTime extends MatchEntry {
}
