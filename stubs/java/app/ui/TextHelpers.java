// Stands in for the Kotlin standard library's text helpers (only the members callers use).
package app.ui;

public final class TextHelpers {
    private TextHelpers() {}

    public static CharSequence trim(String s) {
        return s.trim();
    }

    /** Whether text holds part; a null part (no marker) is held by no text. */
    public static boolean contains(String text, String part, boolean ignoreCase) {
        if (text == null || part == null) return false;
        return ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part);
    }
}
