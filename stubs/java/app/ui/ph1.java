// Stands in for kotlin.text.StringsKt (minified as ph1): toDoubleOrNull.
package app.ui;

public final class ph1 {
    private ph1() {
    }

    public static Double D0(String text) {
        return kotlin.text.StringsKt.toDoubleOrNull(text);
    }
}
