// Stands in for kotlin.jvm.functions.Function0 (minified as v40).
package app.ui;

public interface v40 {
    Object c();
}
