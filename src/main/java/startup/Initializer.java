package startup;

import android.content.Context;

import java.util.List;

/** A start-up component that {@link AppInitializer} creates once, after its dependencies. */
public interface Initializer<T> {

    T create(Context context);

    List<Class<? extends Initializer<?>>> dependencies();
}
