package app.ui;

import kotlin.Unit;

/** The callbacks of an empty EPG list: nothing is scheduled and a click does nothing. */
public final class ViewHolderFactory implements ResultHandler {
    public final int mode;

    public ViewHolderFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public Object onResult(Object result) {
        return mode == 14 ? Boolean.FALSE : Unit.INSTANCE;
    }
}
