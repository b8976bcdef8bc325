/*
 * Runs startup components named in manifest meta-data. discoverAndInitialize scans the bundle for
 * keys whose value equals the androidx_startup string, loads those classes, keeps the ones
 * implementing Initializer and passes each to doInitialize. doInitialize creates a component,
 * initializes its dependencies first, calls create with the application context and caches the
 * result in mInitialized, so later requests get the cached value. A set of components in progress
 * on the current chain detects dependency cycles.
 */
package startup;

import android.content.Context;
import android.os.Bundle;
import androidx.tracing.Trace;

import com.ue7tte.ibotvorocu.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Discovers the {@link Initializer} components registered in the meta-data and initializes
 * them together with their dependencies, each one only once.
 */
public final class AppInitializer {

    /**
     * Monitor for the double-checked creation in getInstance.
     */
    public static final Object LOCK = new Object();

    /**
     * volatile, so a thread reading it outside the lock sees a fully constructed instance.
     */
    public static volatile AppInitializer sInstance;

    public final Context mContext;

    /**
     * Contains the {@link Initializer} components that have been discovered from the meta-data.
     */
    public final HashSet mDiscovered;

    /**
     * Contains the {@link Initializer} components that have already been initialized,
     * mapped to their results.
     */
    public final HashMap mInitialized;

    public AppInitializer(Context context) {
        // Keeps the application context, not the caller's, so the singleton does not hold an
        // Activity alive.
        mContext = context.getApplicationContext();
        mDiscovered = new HashSet();
        mInitialized = new HashMap();
    }

    /**
     * @return An instance of {@link AppInitializer}.
     */
    public static AppInitializer getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance whatever
        // context they pass.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Discovers all {@link Initializer}s and associated dependencies and initializes
     * them, dependencies first.
     */
    public final void discoverAndInitialize(Bundle metadata) {
        String startup = mContext.getString(
                R.string.androidx_startup);
        if (metadata != null) {
            try {
                Set<Class<?>> initializing = new HashSet<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    String value = metadata.getString(key, null);
                    if (startup.equals(value)) {
                        // A matching key that names a missing class throws ClassNotFoundException,
                        // wrapped below in StartupException; matching classes that are not
                        // Initializers are skipped.
                        Class<?> clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            mDiscovered.add(clazz);
                        }
                    }
                }
                // The set lists each class once; iteration follows HashSet order, not meta-data
                // order, so any required order comes from declared dependencies.
                for (Object component : mDiscovered) {
                    doInitialize((Class<? extends Initializer<?>>) component, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final <T> T doInitialize(
            Class<? extends Initializer<?>> component,
            Set<Class<?>> initializing) {

        T result;
        boolean traceEnabled = Trace.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // Meeting a component already on the chain means it depends on itself, e.g. A needs B
            // and B needs A; when raised in a nested call, the catch below wraps it in
            // StartupException.
            if (initializing.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.",
                        component.getName());
                throw new IllegalStateException(message);
            }
            if (!mInitialized.containsKey(component)) {
                initializing.add(component);
                try {
                    // Needs a no-argument constructor; reflection failures also surface as
                    // StartupException.
                    Object instance =
                            component.getDeclaredConstructor().newInstance();
                    List<Class<? extends Initializer<?>>> dependencies =
                            ((Initializer<?>) instance).dependencies();
                    // Resolve dependencies first
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> clazz : dependencies) {
                            if (!mInitialized.containsKey(clazz)) {
                                doInitialize(clazz, initializing);
                            }
                        }
                    }
                    // create runs only after each dependency has a cached result.
                    result = (T) ((Initializer<?>) instance).create(mContext);
                    // Leaves the chain before caching, so a later independent request hits the
                    // cache instead of reporting a cycle.
                    initializing.remove(component);
                    mInitialized.put((Class<? extends Initializer<?>>) component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }

            } else {
                // Already initialized: returns the stored result without creating a new instance.
                result = (T) mInitialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }
}
