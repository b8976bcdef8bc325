// Stands in for kotlin string building (StringBuilder of several parts).
package app.ui;

public final class StringUtils {
    private StringUtils() {
    }

    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static String concat(String a, String b) {
        return a.concat(b);
    }
}
