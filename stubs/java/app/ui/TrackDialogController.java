// Stands in for media3-ui track selection dialog controller.
package app.ui;

public class TrackDialogController {
    public int kind;
    public Host host = new Host();
    public Holder dialogHolder = new Holder();

    /** The dialog the controller shows. */
    public static class Holder {
        public android.app.Dialog dialog;
    }

    /** The controller's host with its state. */
    public static class Host {
        public State state = new State();
    }

    /** Labels shown by the host. */
    public static class State {
        public Object labels = new String[2];
    }
}
