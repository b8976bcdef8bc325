// Stands in for kotlin CollectionsKt.collectionSizeOrDefault.
package app.ui;

public final class CollectionSizer {
    private CollectionSizer() {
    }

    public static int sizeOrDefault(Iterable items) {
        return items instanceof java.util.Collection ? ((java.util.Collection) items).size() : 10;
    }
}
