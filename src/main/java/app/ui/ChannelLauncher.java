/*
 * Holds a channel and its screen so that starting playback can be put off as a DeferredAction;
 * execute calls play, which hands the stream to MainActivity.playStream, and mode is kept but not
 * read here.
 */
package app.ui;

import com.unitvpro.LiveStream;
import com.unitvpro.MainActivity;

/** Opens a live channel from the home in the TV player. */
public final class ChannelLauncher implements DeferredAction {
    public final MainActivity activity;
    public final LiveStream stream;
    public final int mode;

    public ChannelLauncher(MainActivity activity, LiveStream stream, int mode) {
        this.activity = activity;
        this.stream = stream;
        this.mode = mode;
    }

    public void play() {
        activity.playStream(stream);
    }

    @Override
    public void execute() {
        play();
    }
}
