package app.ui;

/** A click to be performed later by code (DispatchTask case 6); the pending one is kept until it runs. */
public final class ClickScheduler {
    public Object pendingTask;
}
