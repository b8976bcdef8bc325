// Stands in for Glide's RequestListener: told when the image has loaded; true means it handled the image itself.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

public interface RequestListener {
    boolean onResourceReady(Drawable resource);
}
