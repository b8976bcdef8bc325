// Stands in for the HTTP client's Callback: the reply or the failure of an enqueued call, on the main thread.
package app.ui;

public interface CallbackListener {
    void onResponse(HttpCall call, HttpResponse response);

    void onFailure(HttpCall call, Throwable error);
}
