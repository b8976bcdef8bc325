// Stands in for Glide's RequestBuilder type as the code casts to it.
package app.ui;

import android.widget.ImageView;

public interface ImageLoadRequest {
    void into(ImageView view);
}
