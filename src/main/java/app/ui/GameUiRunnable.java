package app.ui;

import com.mega.flix.NativeGameActivity;

/** NetplayUiTask under the name the in-game menu uses. */
public final class GameUiRunnable extends NetplayUiTask {
    public GameUiRunnable(NativeGameActivity activity, int mode) {
        super(activity, mode);
    }
}
