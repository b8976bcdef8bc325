// Stands in for media3 internals (a pending item).
package app.ui;

public class PendingItem {
}
