// Stands in for media3 internals (a session with its owner).
package app.ui;

public class PlayerSession {
    public Object owner;
}
