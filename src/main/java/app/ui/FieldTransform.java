package app.ui;

import android.widget.EditText;

/** Text of one PIN field, for joining the PIN digits. */
public final class FieldTransform {
    public final int mode;

    public FieldTransform(int mode) {
        this.mode = mode;
    }

    public CharSequence invoke(Object field) {
        return ((EditText) field).getText().toString();
    }
}
