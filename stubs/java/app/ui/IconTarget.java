// Stands in for Glide's ImageViewTarget: the view a request loads into.
package app.ui;

import android.widget.ImageView;

public final class IconTarget {
    public final ImageView view;

    public IconTarget(ImageView view) {
        this.view = view;
    }
}
