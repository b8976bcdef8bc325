// Stands in for the HTTP client's Request.Builder.
package app.ui;

public class HttpRequestBuilder {
    private final RequestTracker request = new RequestTracker();

    public HttpRequestBuilder(int flags) {
    }

    /**
     * Any string is accepted; OkHttp's url throws IllegalArgumentException on an invalid URL.
     */
    public HttpRequestBuilder url(String url) {
        request.url = url;
        return this;
    }

    public RequestTracker build() {
        return request;
    }
}
