package app.ui;

import com.mega.flix.NativeGameActivity;

/**
 * Mode 0: creating the core threw. Mode 1: the start timeout, which gives up on the core only when
 * no frame has come since it started. Either way the next core is tried.
 */
public final class CoreErrorTask implements Runnable {
    public final NativeGameActivity activity;
    public final int slot;
    public final int mode;

    public CoreErrorTask(NativeGameActivity activity, int slot, int mode) {
        this.activity = activity;
        this.slot = slot;
        this.mode = mode;
    }

    @Override
    public void run() {
        GameCoreConfig core = activity.coreConfig;
        if (mode == 1) {
            if (core != null && core.frameCount > 0) {
                return;
            }
            NativeGameActivity.log("WARN", "Core [" + slot + "] sent no frame in time");
        }
        activity.stopCore();
        activity.startCore(slot + 1);
    }
}
