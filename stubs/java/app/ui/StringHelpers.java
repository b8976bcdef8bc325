// Stands in for the Kotlin standard library's contains, as the blocked-domain message calls it.
package app.ui;

public final class StringHelpers {
    private StringHelpers() {}

    public static boolean contains(String text, String part, boolean ignoreCase) {
        return TextHelpers.contains(text, part, ignoreCase);
    }

}
