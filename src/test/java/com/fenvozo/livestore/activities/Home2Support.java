/*
 * Shared setup and probes for the home and sports tests. signIn starts the provider and saves the
 * account in "XTREAM_PREFS", and loadStore then runs the live load into RealmManager. waitFor
 * polls a condition while draining the main looper, and drawn records what a view paints onto a
 * throwaway canvas. Tests call signIn or loadStore before building an activity, so the account is
 * already saved when the activity starts.
 */
package com.fenvozo.livestore.activities;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import helpers.PreferenceHelper;

import org.robolectric.Robolectric;
import helpers.RealmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import startup.InitializationProvider;

import testsupport.TestServer;

/** Shared steps of the second-home tests: the signed-in account, the loaded store, waiting, drawn texts. */
final class Home2Support {
    /** The start-up provider, as the system starts it (Robolectric does not): it opens the local store. */
    static String signIn() {
        Robolectric.setupContentProvider(InitializationProvider.class);
        // The test server root is saved as the account's DNS value, next to the demo user and
        // password.
        String url = TestServer.url();
        RuntimeEnvironment.getApplication().getSharedPreferences("XTREAM_PREFS", 0).edit()
                .putString("DNS", url).putString("USER", "demo").putString("PASS", "demo123").commit();
        return url;
    }

    /**
     * Runs signIn first so the PreferenceHelper handed to loadLive is built over the application
     * that already holds the account.
     */
    static void loadStore() throws Exception {
        signIn();
        RealmManager.getInstance().loadLive(new PreferenceHelper(RuntimeEnvironment.getApplication()));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 8 seconds of wall-clock time with an AssertionError, so a condition that
        // never holds fails the test instead of hanging it.
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // Idling runs whatever background work has posted to the main thread; the 20 ms sleep
            // gives worker threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** What the view draws, in order: "T:text" for texts, "R:#colour" for round rects. */
    static List<String> drawn(View view, int w, int h) {
        List<String> events = new ArrayList<>();
        // Laying the view out at the given size gives it its bounds before drawing; without this
        // its width and height would be zero.
        view.layout(0, 0, w, h);
        view.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) {
                events.add("T:" + text);
            }
            @Override public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // Only filled round rects are recorded, so outlines are skipped; masking with
                // 0xFFFFFF drops alpha, e.g. an opaque 0xFFEC2633 is recorded as "R:#EC2633".
                if (paint.getStyle() == Paint.Style.FILL) events.add(String.format("R:#%06X", paint.getColor() & 0xFFFFFF));
            }
        });
        return events;
    }
}
