package d1;

import android.os.Build;
import android.os.Trace;

/** Tracing switch of the start-up code. */
public final class a_2 {

    /** Whether system tracing is on. */
    public static boolean a() {
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }
}
