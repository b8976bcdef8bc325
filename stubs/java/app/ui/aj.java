// Stands in for kotlin.collections.CollectionsKt (minified as aj): removeAll with a predicate.
package app.ui;

import java.util.List;

public final class aj {
    private aj() {
    }

    public static boolean a0(List list, Handler2 predicate) {
        return ListUtils.removeMatching(list, predicate);
    }
}
