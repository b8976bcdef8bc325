// Stands in for the HTTP client's Response: the raw status, the parsed body (2xx) and the error body (otherwise).
package app.ui;

public class HttpResponse extends ResponseMeta {
    public final RawHttpResponse raw;
    public final Object body;
    public final ErrorBody errorBody;

    public HttpResponse(RawHttpResponse raw, Object body, ErrorBody errorBody) {
        this.raw = raw;
        this.body = body;
        this.errorBody = errorBody;
    }

    @Override
    public boolean isSuccessful() {
        return raw.isSuccessful();
    }
}
