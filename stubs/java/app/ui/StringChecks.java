// Stands in for kotlin StringsKt (isBlank).
package app.ui;

public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

}
