// Stands in for kotlin.jvm.functions.Function0 (a no-argument action with a result), called as run() or call().
package app.ui;

public interface ResultAction {
    default Object run() {
        return call();
    }

    default Object call() {
        return run();
    }
}
