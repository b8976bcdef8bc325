// Stands in for kotlin StringsKt (isBlank, contains).
package app.ui;

public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        return TextHelpers.contains(text, part, ignoreCase);
    }
}
