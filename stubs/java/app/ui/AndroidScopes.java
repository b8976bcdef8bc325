// Stands in for a precondition check and a font-callback holder, as the code names them.
package app.ui;

public class AndroidScopes {
    public static void checkArgument(boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException();
        }
    }

    public void applyTypeface(android.graphics.Typeface typeface) {
    }
}
