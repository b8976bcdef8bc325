// Stands in for kotlin.collections.CollectionsKt.getLastIndex.
package app.ui;

import java.util.List;

public final class ListUtil {
    private ListUtil() {
    }

    public static int lastIndex(List list) {
        return list.size() - 1;
    }
}
