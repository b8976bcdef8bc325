// Stands in for the HTTP client's ResponseBody of a failed reply.
package app.ui;

public class ErrorBody {
    private final String text;

    public ErrorBody(String text) {
        this.text = text;
    }

    public String string() {
        return text;
    }
}
