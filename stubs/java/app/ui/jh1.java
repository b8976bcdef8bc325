// Stands in for kotlin.text.StringsKt (minified as jh1): isBlank, as the plan dialog's expiry text calls it.
package app.ui;

import kotlin.text.StringsKt;

public final class jh1 {
    private jh1() {
    }

    /** isBlank */
    public static boolean T0(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
