// Stands in for the Kotlin standard library's collection helpers (only the members callers use).
package app.ui;

import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {}

    /** First item, or null for an empty list. */
    public static Object firstItem(List list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
