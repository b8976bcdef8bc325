/*
 * Handles the moment a native core reports a successful start. It logs the ROM file name and
 * stores the start timestamp both as the activity's core handle and on the core config. It then
 * clears the config's stall and frame counters and, if no video thread is running yet, starts one.
 * Last, it swaps any pending startup timeout for a fresh CoreErrorTask on the activity's handler.
 * The counters are reset before the thread starts, so the thread begins from zero frames.
 */
package app.ui;

import com.mega.flix.NativeGameActivity;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class CoreStartTask implements Runnable {

    public final NativeGameActivity activity;
    public final long timestamp;
    public final GameCoreConfig core;
    public final int coreIndex;
    public final String romPath;

    public CoreStartTask(NativeGameActivity nativeGameActivity, int coreIndex, String romPath, long timestamp, GameCoreConfig gameCoreConfig) {
        this.activity = nativeGameActivity;
        this.coreIndex = coreIndex;
        this.romPath = romPath;
        this.timestamp = timestamp;
        this.core = gameCoreConfig;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NativeGameActivity nativeGameActivity = this.activity;
        int coreIndex = this.coreIndex;
        String romPath = this.romPath;
        long timestamp = this.timestamp;
        GameCoreConfig gameCoreConfig = this.core;

        StringBuilder sb = new StringBuilder();
        sb.append("Core [");
        sb.append(coreIndex);
        sb.append("] started successfully: ");
        sb.append(new File(romPath).getName());
        NativeGameActivity.log("INFO", sb.toString());

        // The activity and the config share one timestamp, so both refer to this start.
        nativeGameActivity.coreHandle = timestamp;
        gameCoreConfig.timestamp = timestamp;
        gameCoreConfig.stalled = false;
        gameCoreConfig.frameCount = 0;
        gameCoreConfig.lastFrameTime = 0;

        long coreTimestamp = gameCoreConfig.timestamp;
        // A zero timestamp starts no thread. The running flag is set before the thread is created,
        // so a repeated run sees it and does not start a second thread.
        if (coreTimestamp != 0 && !gameCoreConfig.running.get()) {
            gameCoreConfig.running.set(true);
            Thread thread = new Thread(gameCoreConfig, "native-retro-video");

            // Heavier systems get the highest thread priority
            int priority = 6;
            // Worked cases: "neogeo" or "ps1" gets 10. Any other core gets 5 when lowPriority is
            // set and 6 when it is not.
            if (!Intrinsics.areEqual(gameCoreConfig.coreName, "neogeo") && !Intrinsics.areEqual(gameCoreConfig.coreName, "ps1")) {
                if (gameCoreConfig.lowPriority) {
                    priority = 5;
                }
            } else {
                priority = 10;
            }
            thread.setPriority(priority);
            thread.start();
            gameCoreConfig.videoThread = thread;
        }

        // Only one timeout task stays queued per activity, because the old one is removed before
        // the new one is posted.
        CoreErrorTask coreErrorTask = nativeGameActivity.timeoutTask;
        if (coreErrorTask != null) {
            nativeGameActivity.handler.removeCallbacks(coreErrorTask);
        }
        
        CoreErrorTask newTask = new CoreErrorTask(nativeGameActivity, coreIndex, 1);
        nativeGameActivity.timeoutTask = newTask;
        
        // This checks the activity's coreName, not the config's. A "ps1" core gets 15000 ms; every
        // other core gets 8000 ms.
        long delay = Intrinsics.areEqual(nativeGameActivity.coreName, "ps1") ? 15000L : 8000L;
        nativeGameActivity.handler.postDelayed(newTask, delay);
    }
}
