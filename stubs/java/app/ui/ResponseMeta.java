// Stands in for the HTTP client's Response (success and raw body).
package app.ui;

public class ResponseMeta {
    public HttpBody body;

    public boolean isSuccessful() {
        return false;
    }
}
