package app.ui;

/** The panel's block notice: a key and the message to show. */
public final class BlockedInfo {
    public String key;
    public String message;
}
