// Stands in for kotlin.Unit (j) merged with kotlin.concurrent's thread { } (J) under one minified name.
package app.ui;

public final class ro1 {
    public static final Object j = kotlin.Unit.INSTANCE;

    private ro1() {
    }

    /** Runs the block on a new thread. */
    public static Thread J(Object owner, v40 block) {
        Thread thread = new Thread(block::c);
        thread.start();
        return thread;
    }
}
