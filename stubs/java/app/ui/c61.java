// Stands in for kotlin.jvm.internal.Ref.ObjectRef (minified as c61): one value shared with a lambda.
package app.ui;

public class c61 {
    public Object value;
}
