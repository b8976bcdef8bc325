package app.ui;

/** Loads something for a key and hands it to the callback (the EPG of a channel row). */
public interface CoroutineFunction {
    Object invoke(Object key, EpgLoadedCallback callback);
}
