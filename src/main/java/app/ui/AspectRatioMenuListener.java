/*
 * Handles a pick from the TV player's aspect-ratio popup menu by storing the item id as the
 * player's mode and applying the ratio value mapped to that id.
 */
package app.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.unitvpro.TvPlayerActivity;

public final class AspectRatioMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final TvPlayerActivity activity;

    public AspectRatioMenuListener(TvPlayerActivity tvPlayerActivity) {
        this.activity = tvPlayerActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        int itemId = it.getItemId();
        TvPlayerActivity tvPlayerActivity = this.activity;
        // The id is stored even when it matches none of the cases below. Such an id changes no
        // ratio, but it still shows the toast and consumes the click by returning true.
        tvPlayerActivity.aspectRatioMode = itemId;
        if (itemId == 1) {
            tvPlayerActivity.setAspectRatio(null);
        } else if (itemId == 2) {
            tvPlayerActivity.setAspectRatio(Float.valueOf(-1.0f));
        } else if (itemId == 3) {
            tvPlayerActivity.setAspectRatio(Float.valueOf(1.7777778f));
        } else if (itemId == 4) {
            tvPlayerActivity.setAspectRatio(Float.valueOf(1.3333334f));
        }
        Toast.makeText(tvPlayerActivity, "Aspect ratio changed", Toast.LENGTH_SHORT).show();
        return true;
    }
}
