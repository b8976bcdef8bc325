// Stands in for kotlin.text.StringsKt (minified as jh1): the string helpers the code calls.
package app.ui;

import kotlin.text.StringsKt;

public final class jh1 {
    private jh1() {
    }

    /** isBlank */
    public static boolean T0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** trim */
    public static CharSequence f1(String text) {
        return StringsKt.trim((CharSequence) text);
    }

    /** contains(char) */
    public static boolean N0(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }
}
