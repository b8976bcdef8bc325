// Stands in for kotlin.text.Charsets under the name TextEncodings (UTF_8).
package app.ui;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextEncodings {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private TextEncodings() {
    }
}
