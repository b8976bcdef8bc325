// Stand-in for Realm's io.realm.Realm: a small in-memory store (init, default instance, transactions, insert, delete, where).
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Realm defaultInstance;
    /**
     * Rows are held only in this object's memory and are lost when the process ends, unlike
     * Realm's default instance, which keeps them in a file.
     */
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (defaultInstance == null) defaultInstance = new Realm();
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        return defaultInstance;
    }

    public synchronized void executeTransaction(Transaction transaction) {
        // If the block throws, the changes it made before that stay in place, unlike Realm, which
        // cancels the whole transaction.
        transaction.execute(this);
    }

    public synchronized void delete(Class<?> clazz) {
        tables.remove(clazz);
    }

    public synchronized void insert(Collection<? extends RealmObject> objects) {
        for (RealmObject o : objects) {
            List<Object> table = tables.get(o.getClass());
            if (table == null) tables.put(o.getClass(), table = new ArrayList<>());
            table.add(o);
        }
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> clazz) {
        List<Object> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) (List<?>) table);
    }
}
