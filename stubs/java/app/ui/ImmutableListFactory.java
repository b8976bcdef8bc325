// Stands in for Guava ImmutableList.of.
package app.ui;

public final class ImmutableListFactory {
    private ImmutableListFactory() {
    }

    public static java.util.List of(int value) {
        return java.util.Collections.singletonList(value);
    }
}
