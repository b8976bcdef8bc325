// Stands in for kotlin.collections.CollectionsKt.listOf.
package app.ui;

import java.util.Arrays;
import java.util.List;

public final class CollectionUtils3 {
    private CollectionUtils3() {
    }

    public static List listOf(Object[] items) {
        return Arrays.asList(items);
    }
}
