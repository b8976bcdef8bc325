// Stands in for Glide's generated request builder (GlideRequest): loads the image over HTTP on a
// background thread and sets it on the ImageView from the main thread.
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlideRequest {
    /**
     * Nothing is cached here, unlike Glide's memory and disk caches, so every into() downloads the
     * image again.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final String url;
    private boolean centerCrop;
    private int width;
    private int height;
    private RequestListener listener;
    private int placeholderId;
    private int errorId;

    public GlideRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public GlideRequest centerCrop() {
        centerCrop = true;
        return this;
    }

    public GlideRequest override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public GlideRequest placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public GlideRequest error(int resId) {
        errorId = resId;
        return this;
    }

    /** The request's transformation (none here). */
    public GlideRequest applyTransform() {
        return this;
    }

    public GlideRequest listener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        view.setTag(this); // a recycled view shows only its newest request
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
                if (bitmap != null && width > 0 && height > 0) {
                    // The bitmap is stretched to exactly width by height, while Glide uses
                    // override as a decoding target size without stretching.
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            } catch (Exception e) {
                bitmap = null;
            }
            Bitmap loaded = bitmap;
            // A failed load never reaches the listener here, whereas Glide calls its onLoadFailed.
            if (loaded == null) {
                if (errorId != 0) {
                    main.post(() -> {
                        if (view.getTag() == this) view.setImageResource(errorId);
                    });
                }
                return;
            }
            main.post(() -> {
                if (view.getTag() != this) {
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), loaded);
                if (listener != null && listener.onResourceReady(drawable)) {
                    return;
                }
                if (centerCrop) {
                    // Only the view's scale type changes; Glide's centerCrop crops the bitmap
                    // itself.
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                view.setImageDrawable(drawable);
            });
        });
    }
}
