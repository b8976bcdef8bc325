// Stands in for the HTTP client's Response (success and raw body).
package app.ui;

public class ResponseMeta implements java.io.Closeable {
    public HttpBody body;

    public boolean isSuccessful() {
        return false;
    }

    /** The stand-in reads the body whole and lets its connection go at once, so nothing is held here. */
    @Override
    public void close() {
    }
}
