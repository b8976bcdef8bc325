// Stands in for emoji2's font callback (the typeface it is handed once the font is loaded).
package app.ui;

public class TypefaceCallback {
    public void applyTypeface(android.graphics.Typeface typeface) {
    }
}
