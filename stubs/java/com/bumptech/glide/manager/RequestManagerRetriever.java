// Stands in for Glide's RequestManagerRetriever: hands out a request manager for an activity.
package com.bumptech.glide.manager;

import android.app.Activity;

import com.bumptech.glide.RequestManager;

public final class RequestManagerRetriever {
    public RequestManager get(Activity activity) {
        return new RequestManager(activity);
    }
}
