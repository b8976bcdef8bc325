package app.ui;

/** An action kept until the user may run it (e.g. after the parental PIN). */
public interface DeferredAction {
    void execute();
}
