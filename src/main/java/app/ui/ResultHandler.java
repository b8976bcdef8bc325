package app.ui;

/** Receives the result of a request or task (null when there is none). */
public interface ResultHandler {
    Object onResult(Object result);
}
