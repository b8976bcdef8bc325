// Stands in for the HTTP client's raw response: the status code.
package app.ui;

public class RawHttpResponse {
    public final int code;

    public RawHttpResponse(int code) {
        this.code = code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
