// Stands in for kotlin.jvm.internal.Ref.IntRef (minified as a61).
package app.ui;

public final class a61 {
    public int i;
}
