// Stands in for the HTTP client's ResponseBody (its byte source).
package app.ui;

public class HttpBody {
    private final byte[] bytes;

    public HttpBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public Source source() {
        return new Source();
    }

    /** The body's bytes. */
    public class Source {
        public java.io.InputStream inputStream() {
            return new java.io.ByteArrayInputStream(bytes);
        }
    }
}
