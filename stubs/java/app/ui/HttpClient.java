// Stands in for the HTTP client (OkHttpClient).
package app.ui;

public class HttpClient {
}
