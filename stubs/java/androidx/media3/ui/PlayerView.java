// Stands in for media3-ui's PlayerView: holds the player; draws nothing.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /** The image output of the view: shows the bitmap. */
    public static void showImage(PlayerView view, android.graphics.Bitmap bitmap) {
    }
}
