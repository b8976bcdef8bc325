package app.ui;

/** Receives a parsed reply. */
public interface StringCallback {
    Object onResponse(Object response);
}
