// Stands in for the HTTP client's Call (with its JSON converter): one request over HttpURLConnection.
package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpCall {
    /** JSON keys in snake case map to the models' camel-case fields (stream_id -> streamId). */
    public static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "http-call");
        t.setDaemon(true);
        return t;
    });

    public final String url;
    /** Form body of a POST, null for a GET. */
    public final String form;
    public final Type bodyType;

    public HttpCall(String url, String form, Type bodyType) {
        this.url = url;
        this.form = form;
        this.bodyType = bodyType;
    }

    /** A plain GET of the request's URL whose raw bytes come back as the ResponseMeta body (downloads). */
    public HttpCall(HttpClient client, RequestTracker request) {
        // The client argument is dropped, so none of its settings apply, unlike OkHttp's call,
        // which runs through the client's interceptors and timeouts.
        this(request.url, null, null);
    }

    /** Runs the request on this thread. */
    public HttpResponse execute() throws IOException {
        // Nothing stops a second run of the same call; Retrofit's Call throws
        // IllegalStateException when executed twice.
        if (bodyType == null && form == null) {
            return download();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Accept", "application/json");
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            RawHttpResponse raw = new RawHttpResponse(conn.getResponseCode());
            String text = read(raw.isSuccessful() ? conn.getInputStream() : conn.getErrorStream());
            if (!raw.isSuccessful()) {
                return new HttpResponse(raw, null, text != null ? new ErrorBody(text) : null);
            }
            try {
                return new HttpResponse(raw, text == null ? null : GSON.fromJson(text, bodyType), null);
            } catch (RuntimeException e) {
                throw new IOException("Unreadable reply from " + url, e);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Runs the request in the background and hands the result to the listener on the main thread. */
    public void enqueue(CallbackListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        IO.execute(() -> {
            try {
                HttpResponse response = execute();
                main.post(() -> listener.onResponse(this, response));
            } catch (Throwable error) {
                main.post(() -> listener.onFailure(this, error));
            }
        });
    }

    private HttpResponse download() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            RawHttpResponse raw = new RawHttpResponse(conn.getResponseCode());
            HttpResponse response = new HttpResponse(raw, null, null);
            // A failed status leaves the body null here, while an OkHttp response from execute
            // carries a body whatever its status.
            if (raw.isSuccessful()) {
                try (InputStream in = conn.getInputStream()) {
                    ((ResponseMeta) response).body = new HttpBody(in.readAllBytes());
                }
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return null;
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            is.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
