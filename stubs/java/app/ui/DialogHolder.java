// Stands in for kotlin.jvm.internal.Ref.ObjectRef under the name DialogHolder (the same role as c61).
package app.ui;

public class DialogHolder extends c61 {
}
