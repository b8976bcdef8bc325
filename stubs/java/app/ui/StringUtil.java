// Stands in for kotlin.text.StringsKt.trim under the name the code uses.
package app.ui;

public final class StringUtil {
    private StringUtil() {
    }

    public static CharSequence trim(String text) {
        return text.trim();
    }
}
