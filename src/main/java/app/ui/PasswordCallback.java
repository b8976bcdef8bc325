package app.ui;

import android.app.Dialog;
import android.view.View;

import com.unitvpro.SeriesCategoryActivity;

/**
 * What a password dialog runs. Mode 0 opens the series category waiting for the PIN, mode 1
 * dismisses the dialog (also as a button's click), mode 2 closes the series screen.
 */
public final class PasswordCallback implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public PasswordCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    public final void invoke() {
        switch (this.mode) {
            case 0:
                ((SeriesCategoryActivity) this.target).openPendingCategory();
                return;
            case 1:
                ((Dialog) this.target).dismiss();
                return;
            default:
                ((SeriesCategoryActivity) this.target).finish();
        }
    }

    public final void onConfirmed() {
        invoke();
    }

    @Override
    public final void onClick(View v) {
        invoke();
    }
}
