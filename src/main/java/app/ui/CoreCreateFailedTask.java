package app.ui;

import com.mega.flix.NativeGameActivity;

/** A core gave no handle for the ROM: the next core is tried. */
public final class CoreCreateFailedTask implements Runnable {
    public final int slot;
    public final NativeGameActivity activity;
    public final String romPath;

    public CoreCreateFailedTask(int slot, NativeGameActivity activity, String romPath) {
        this.slot = slot;
        this.activity = activity;
        this.romPath = romPath;
    }

    @Override
    public void run() {
        activity.startCore(slot + 1);
    }
}
