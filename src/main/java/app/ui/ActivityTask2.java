package app.ui;

import com.mega.flix.NativeGameActivity;

/** NetplayUiTask under the name the netplay monitor uses. */
public final class ActivityTask2 extends NetplayUiTask {
    public ActivityTask2(NativeGameActivity activity, int mode) {
        super(activity, mode);
    }
}
