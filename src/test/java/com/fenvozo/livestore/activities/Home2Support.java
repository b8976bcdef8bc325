package com.fenvozo.livestore.activities;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import helpers.PreferenceHelper;
import helpers.RealmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.TestServer;

/** Shared steps of the second-home tests: the signed-in account, the loaded store, waiting, drawn texts. */
final class Home2Support {
    static String signIn() {
        String url = TestServer.url();
        ApplicationProvider.getApplicationContext().getSharedPreferences("XTREAM_PREFS", 0).edit()
                .putString("DNS", url).putString("USER", "demo").putString("PASS", "demo123").commit();
        return url;
    }

    static void loadStore() throws Exception {
        signIn();
        RealmManager.getInstance().loadLive(new PreferenceHelper(ApplicationProvider.getApplicationContext()));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** What the view draws, in order: "T:text" for texts, "R:#colour" for round rects. */
    static List<String> drawn(View view, int w, int h) {
        List<String> events = new ArrayList<>();
        view.layout(0, 0, w, h);
        view.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) {
                events.add("T:" + text);
            }
            @Override public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                if (paint.getStyle() == Paint.Style.FILL) events.add(String.format("R:#%06X", paint.getColor() & 0xFFFFFF));
            }
        });
        return events;
    }
}
