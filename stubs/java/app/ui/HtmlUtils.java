// Stands in for androidx.core.text.HtmlCompat (fromHtml).
package app.ui;

import android.text.Html;

public final class HtmlUtils {
    private HtmlUtils() {
    }

    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
