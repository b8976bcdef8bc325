/*
 * Tests the start-up code: the content provider creates the AppInitializer singleton.
 * discoverAndInitialize takes a metadata bundle and creates only the initializers whose value
 * equals the androidx_startup string, each after its dependencies and only once, recording results
 * in mInitialized. A dependency cycle ends in a StartupException whose root cause mentions "Cycle
 * detected".
 */
package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * Records the order of create calls; it is static, so it must be cleared before a check.
     */
    static final List<String> created = new ArrayList<>();

    public static class Base implements Initializer<String> {
        public String create(Context context) { created.add("base"); return "base"; }
        public List<Class<? extends Initializer<?>>> dependencies() { return Collections.emptyList(); }
    }

    public static class Top implements Initializer<String> {
        public String create(Context context) { created.add("top"); return "top"; }
        /**
         * Top depends on Base, so Base must be created first.
         */
        public List<Class<? extends Initializer<?>>> dependencies() { return Arrays.asList(Base.class); }
    }

    public static class Ping implements Initializer<String> {
        public String create(Context context) { return "ping"; }
        /**
         * Ping and Pong depend on each other, a cycle no order can satisfy.
         */
        public List<Class<? extends Initializer<?>>> dependencies() { return Arrays.asList(Pong.class); }
    }

    public static class Pong implements Initializer<String> {
        public String create(Context context) { return "pong"; }
        public List<Class<? extends Initializer<?>>> dependencies() { return Arrays.asList(Ping.class); }
    }

    @Test
    public void providerStartsInitializerThatCreatesDependenciesFirstAndOnce() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Running the provider's onCreate is what sets sInstance.
        assertNotNull("the start-up provider ran", AppInitializer.sInstance);
        String tag = context.getString(com.ue7tte.ibotvorocu.R.string.androidx_startup);
        Bundle metadata = new Bundle();
        metadata.putString(Top.class.getName(), tag);
        metadata.putString(Base.class.getName(), tag);
        // Its value is not the tag, so it must be skipped rather than loaded as a class that does
        // not exist.
        metadata.putString("ignored.NotAClass", "other");
        created.clear();
        AppInitializer initializer = new AppInitializer(context);
        initializer.discoverAndInitialize(metadata);
        // Base is listed and is also Top's dependency, yet it is created once and before Top.
        assertEquals(Arrays.asList("base", "top"), created);
        assertEquals("top", initializer.mInitialized.get(Top.class));
    }

    @Test
    public void cycleIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metadata = new Bundle();
        metadata.putString(Ping.class.getName(), context.getString(com.ue7tte.ibotvorocu.R.string.androidx_startup));
        try {
            new AppInitializer(context).discoverAndInitialize(metadata);
            fail("a cycle must be reported");
        } catch (StartupException e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            assertTrue(cause.getMessage(), cause.getMessage().contains("Cycle detected"));
        }
    }
}
