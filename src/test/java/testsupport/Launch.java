/*
 * Boots the app under Robolectric for a manual look rather than for assertions. It starts the
 * local test server, runs the start-up provider and resolves a launcher activity, then follows at
 * most five activity starts, letting the main looper run for a while before each hop. It prints
 * the visible texts of the last screen and of any dialog still showing, and draws that dialog, or
 * else the screen, into target/launch.png.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import startup.InitializationProvider;

/**
 * Starts the stand-in server on 127.0.0.1 and the app with Robolectric as its host: `mvn -B test -Dtest=Launch` opens the manifest's
 * launcher activity (`-Dlaunch.activity=<class>` picks another launcher entry), follows the screens
 * it opens, prints the texts shown and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class Launch {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + TestServer.url());
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(intent, 0);
        String name = null;
        // The first entry is kept unless a later one lies in the app's own package, and the last
        // such entry wins; e.g. [x.Splash, <pkg>.Main] ends on <pkg>.Main.
        for (ResolveInfo entry : entries) {
            // the app's own entry (in its package) comes before the other launcher entries
            if (name == null || entry.activityInfo.name.startsWith(app.getPackageName() + ".")) name = entry.activityInfo.name;
        }
        // -Dlaunch.activity overrides the name found, even when none was found.
        name = System.getProperty("launch.activity", name);
        if (name == null) {
            System.out.println("No launcher activity in the manifest.");
            return;
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // The cap of five stops a chain of screens that keep opening others.
        for (int hop = 0; hop < 5; hop++) {
            settle();
            // The application's shadow records starts from any activity, and each call pops one,
            // so every intent is followed once; an intent with no component stops the walk.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
            root = dialog.getWindow().getDecorView();
        }
        // createBitmap throws on a zero width or height, which a view that was never laid out has,
        // so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void settle() throws InterruptedException {
        // -Dlaunch.millis sets each wait (default 3000 ms); idling every 50 ms lets replies from
        // background threads run as they arrive.
        long end = System.currentTimeMillis() + Long.getLong("launch.millis", 3000L);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, so texts inside a hidden group are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
