// Stands in for kotlin.text.StringsKt.equals (ignoring case).
package app.ui;

public final class TextCompare {
    private TextCompare() {
    }

    public static boolean equalsText(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
