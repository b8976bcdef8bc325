// Stands in for kotlin.collections.EmptyList (INSTANCE, also read as EMPTY).
package app.ui;

import java.util.AbstractList;

public final class EmptyLists extends AbstractList<Object> {
    public static final EmptyLists INSTANCE = new EmptyLists();
    public static final EmptyLists EMPTY = INSTANCE;

    private EmptyLists() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list");
    }

    @Override
    public int size() {
        return 0;
    }
}
