package app.ui;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** State of an online session: whether the relay is connected and the other side's frames arrive. */
public final class NetplayMonitor {
    public final AtomicBoolean running = new AtomicBoolean(true);
    public final AtomicBoolean connected = new AtomicBoolean();
    public final AtomicInteger receivedFrames = new AtomicInteger();
    public volatile boolean stalled;
}
