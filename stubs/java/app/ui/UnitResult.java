// Stands in for kotlin.Unit under the name UnitResult (UnitResult.INSTANCE).
package app.ui;

public final class UnitResult {
    public static final UnitResult INSTANCE = new UnitResult();

    private UnitResult() {
    }
}
