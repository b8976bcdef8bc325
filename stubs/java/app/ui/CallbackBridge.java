// Stands in for the HTTP client's callback bridge (holds the call).
package app.ui;

public class CallbackBridge {
    public Object call;
}
