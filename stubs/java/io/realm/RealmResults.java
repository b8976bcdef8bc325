// Stand-in for Realm's io.realm.RealmResults: the rows a query found.
package io.realm;

import java.util.List;

public class RealmResults<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    public int size() {
        return rows.size();
    }

    public E get(int index) {
        return rows.get(index);
    }
}
