// Stands in for the Kotlin standard library's collection helpers (only the members callers use).
package app.ui;

import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {}

    /** First item, or null for an empty list. */
    public static Object firstItem(List list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** toMutableList */
    public static List copyList(List list) {
        return new java.util.ArrayList(list);
    }

    public static Object firstOrNull(List list) {
        return firstItem(list);
    }

    public static java.util.Set toSet(java.util.Collection items) {
        return new java.util.LinkedHashSet(items);
    }
}
