package app.ui;

import android.widget.EditText;

import kotlin.jvm.functions.Function1;

/** Text of one PIN field, for joining the PIN digits. */
public final class FieldTransform implements Function1<Object, CharSequence> {
    public final int mode;

    public FieldTransform(int mode) {
        this.mode = mode;
    }

    @Override
    public CharSequence invoke(Object field) {
        return ((EditText) field).getText().toString();
    }
}
