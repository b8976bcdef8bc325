// Stand-in for Realm's io.realm.RealmQuery, with the minified names the code calls: c = equalTo, a = contains, e = findFirst, d = findAll.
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

    /** equalTo(field, value) */
    public RealmQuery<E> c(String field, String value) {
        tests.add(new Object[] {field, value, null});
        return this;
    }

    /** contains(field, value, casing): 1 = sensitive, 2 = insensitive */
    public RealmQuery<E> a(String field, String value, int casing) {
        tests.add(new Object[] {field, value, casing});
        return this;
    }

    /** findFirst(): the first matching row or null */
    public Object e() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** findAll() */
    public RealmResults<E> d() {
        return new RealmResults<>(matches());
    }

    private List<E> matches() {
        List<E> out = new ArrayList<>();
        for (E row : realm.rows(clazz)) {
            boolean ok = true;
            for (Object[] t : tests) ok = ok && test(row, (String) t[0], (String) t[1], (Integer) t[2]);
            if (ok) out.add(row);
        }
        return out;
    }

    private static boolean test(Object row, String field, String value, Integer casing) {
        try {
            Field f = row.getClass().getDeclaredField(field);
            f.setAccessible(true);
            Object v = f.get(row);
            if (v == null || value == null) return v == value;
            String s = String.valueOf(v);
            if (casing == null) return s.equals(value);
            if (casing == 2) return s.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            return s.contains(value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + field + " in " + row.getClass().getSimpleName());
        }
    }
}
