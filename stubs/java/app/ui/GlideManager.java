// Stands in for Glide's RequestManager as the code names it (Glide.with(context)): starts and clears image requests.
package app.ui;

import android.content.Context;

public final class GlideManager {
    private final Context context;

    public GlideManager(Context context) {
        this.context = context;
    }

    public GlideRequest load(String url) {
        return new GlideRequest(context, url);
    }

    /** Cancels the view's pending request (it no longer sets its image) and empties the view. */
    public void clear(IconTarget target) {
        target.view.setTag(null);
        target.view.setImageDrawable(null);
    }
}
