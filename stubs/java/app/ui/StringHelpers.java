// Stands in for the Kotlin standard library's string helpers (only the members callers use).
package app.ui;

public final class StringHelpers {
    private StringHelpers() {}

    public static boolean contains(String text, String part, boolean ignoreCase) {
        return TextHelpers.contains(text, part, ignoreCase);
    }

    public static CharSequence trim(String text) {
        return text.trim();
    }

    public static boolean isBlank(String text) {
        return text.trim().isEmpty();
    }
}
