// Stands in for Glide's RequestManager: starts an image request for a URL.
package com.bumptech.glide;

import android.content.Context;

import app.ui.GlideRequest;

public final class RequestManager {
    private final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public GlideRequest load(String url) {
        return new GlideRequest(context, url);
    }
}
