// Stands in for Glide's entry point (com.bumptech.glide.Glide): the members the code calls.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

public final class Glide {
    private Glide() {
    }

    public static RequestManagerRetriever getRetriever(Context context) {
        return new RequestManagerRetriever();
    }

    public static app.ui.GlideManager with(Context context) {
        return new app.ui.GlideManager(context);
    }
}
