// Stands in for the HTTP client's executor call (a call with its delegate).
package app.ui;

public class ExecutorCall extends HttpCall {
    public Delegate delegate = new Delegate();

    public ExecutorCall(String url) {
        super(url, null, null);
    }

    /** The wrapped call. */
    public static class Delegate {
        public boolean canceled;

        public boolean isCanceled() {
            return canceled;
        }
    }
}
