package app.ui;

import com.mega.flix.NativeGameActivity;
import com.mega.flix.NativeRetroCore;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The running core of a game and its video loop: runs one frame at a time on the
 * "native-retro-video" thread and hands frames to the activity while the core is not paused.
 */
public final class GameCoreConfig implements Runnable {
    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;

    public final NativeGameActivity activity;
    public final String coreName;
    public final boolean lowPriority;
    public final AtomicBoolean running = new AtomicBoolean();
    /** The core handle (0 = no core). */
    public volatile long timestamp;
    public volatile boolean stalled;
    public volatile int frameCount;
    public volatile long lastFrameTime;
    public Thread videoThread;
    private volatile boolean paused;
    private final int[] frame = new int[WIDTH * HEIGHT];
    private final AtomicBoolean drawPending = new AtomicBoolean();

    public GameCoreConfig(NativeGameActivity activity, String coreName, boolean lowPriority) {
        this.activity = activity;
        this.coreName = coreName;
        this.lowPriority = lowPriority;
    }

    public void setCorePaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isCorePaused() {
        return paused;
    }

    @Override
    public void run() {
        while (running.get()) {
            long handle = timestamp;
            if (!paused && handle != 0 && NativeRetroCore.INSTANCE.nativeRunFrame(handle, frame, WIDTH, HEIGHT)) {
                frameCount++;
                lastFrameTime = System.currentTimeMillis();
                // One draw at a time: frames that come while the last one is still queued are skipped.
                if (drawPending.compareAndSet(false, true)) {
                    int[] copy = frame.clone();
                    activity.runOnUiThread(() -> {
                        drawPending.set(false);
                        activity.showFrame(copy, WIDTH, HEIGHT);
                    });
                }
            }
            try {
                Thread.sleep(16L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
