package testsupport;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Test helpers for the movie and series screens: the saved test account, list rows. */
public final class Lists {
    private Lists() {}

    /** Saves the stand-in server's test account as the signed-in one. */
    public static void signIn(Context context) {
        context.getSharedPreferences("XTREAM_PREFS", 0).edit().putString("DNS", TestServer.url())
                .putString("USER", "demo").putString("PASS", "demo123").apply();
    }

    /** Lays the list out and returns the row at a position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses a dialog button (its click is delivered through the main looper). */
    public static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
