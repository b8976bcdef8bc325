// Stands in for kotlin.collections.CollectionsKt's removeAll(predicate) under the names ListUtils.removeMatching/removeAll.
package app.ui;

import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean removeMatching(List list, ResultHandler predicate) {
        return list.removeIf(item -> Boolean.TRUE.equals(predicate.onResult(item)));
    }

    public static boolean removeAll(List list, ResultHandler predicate) {
        return removeMatching(list, predicate);
    }
}
