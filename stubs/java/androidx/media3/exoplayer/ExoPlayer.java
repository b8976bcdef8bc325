// Stands in for media3's ExoPlayer: the builder makes the app's one player object (LogTag), which renders nothing.
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.Player;

import app.ui.LogTag;

public interface ExoPlayer extends Player {
    final class Builder {
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new LogTag();
        }
    }
}
