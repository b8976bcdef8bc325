// Stands in for kotlin.text.StringsKt number parsing (toIntOrNull) under the app's name.
package app.ui;

import kotlin.text.StringsKt;

public final class StringParser {
    private StringParser() {
    }

    public static Integer parseIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
