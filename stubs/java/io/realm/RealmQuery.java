// Stand-in for Realm's io.realm.RealmQuery: the query calls the code makes (equalTo, contains, findFirst, findAll).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> tests = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        tests.add(new Object[] {field, value, null});
        return this;
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        tests.add(new Object[] {field, value, casing});
        return this;
    }

    /** The first matching row, or null. */
    public Object findFirst() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    private List<E> matches() {
        List<E> out = new ArrayList<>();
        // This is a copy of the rows taken at find time, unlike Realm's results, which stay live
        // and follow later writes.
        for (E row : realm.rows(clazz)) {
            boolean ok = true;
            for (Object[] t : tests) ok = ok && test(row, (String) t[0], (String) t[1], (Case) t[2]);
            if (ok) out.add(row);
        }
        return out;
    }

    private static boolean test(Object row, String field, String value, Case casing) {
        try {
            // An unknown field name throws only here, when a row is tested, unlike Realm, which
            // rejects it as the query is built.
            Field f = row.getClass().getDeclaredField(field);
            f.setAccessible(true);
            Object v = f.get(row);
            if (v == null || value == null) return v == value;
            String s = String.valueOf(v);
            if (casing == null) return s.equals(value);
            if (casing == Case.INSENSITIVE) return s.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            return s.contains(value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + field + " in " + row.getClass().getSimpleName());
        }
    }
}
