// Stands in for kotlin.Unit under the name the code uses.
package app.ui;

/** The "no value" result of the home's callbacks. */
public final class UnitValue {
    public static final Object INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
