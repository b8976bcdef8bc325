package app.ui;

/** A pickable option with its value. */
public class OptionItem {
    public final Object value;

    public OptionItem(Object value) {
        this.value = value;
    }
}
