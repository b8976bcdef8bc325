// TEMP until issue3's API layer is merged
package app.ui;

public interface Handler2 {
    Object onResult(Object result);
}
