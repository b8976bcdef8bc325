// Stands in for kotlin.collections.CollectionsKt.joinToString (with a transform and a limit).
package app.ui;

import java.util.List;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static String joinToString(List items, String separator, FieldTransform transform, int limit) {
        StringBuilder out = new StringBuilder();
        int count = 0;
        for (Object item : items) {
            if (count > 0) {
                out.append(separator);
            }
            if (limit >= 0 && count >= limit) {
                out.append("...");
                break;
            }
            out.append(transform.invoke(item));
            count++;
        }
        return out.toString();
    }
}
